/*
 * Checks the screen's state right after setup, without waiting for theme data, and checks that a
 * back press with no menu or preview open finishes the activity.
 */
package com.custom.theme

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun startShowsTheScreen() {
        val activity = start().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_layout).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.menu).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.over).visibility)
    }

    @Test
    fun backWithNothingOpenFinishes() {
        val activity = start().get()
        assertFalse(activity.isFinishing)

        activity.onBackPressed()

        assertTrue(activity.isFinishing)
    }
}
