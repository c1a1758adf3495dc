/*
 * Tests of the theme data load and of what depends on it: failed loads, apply before and after the
 * data, a missing launcher, the rating prompt and a destroy during a load. Failures come from the
 * server's status or body, and offline mode from clearing the shadow ConnectivityManager's active
 * network. A missing launcher comes from Robolectric's activity check.
 */
package com.custom.theme

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.CountDownLatch

class ThemeDataTest : AppTest() {

    private fun preferences(activity: MainActivity) =
        activity.getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE)

    private fun apply(activity: MainActivity) = header(activity).findViewById<View>(R.id.btn_apply).performClick()

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /** Taps the dialog's positive button; the dialog hands the tap on through the main looper. */
    private fun confirm(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A 500 answer makes fetch throw, so onError runs and position 1 becomes the empty item.
     */
    private fun failedStart(): MainActivity {
        status = 500
        val activity = start().get()
        waitFor { list(activity).adapter!!.getItemViewType(1) == ThemeAdapter.EMPTY }
        return activity
    }

    @Test
    fun loadFailsOnBadStatusOrBadJson() {
        failedStart()
        assertEquals("", AppManager.PACKAGE)

        status = 200
        // A body cut off mid-document fails the parse before PACKAGE is written, leaving 2 items:
        // the header and the empty item.
        body = "{\"package\": \"com.example.launcher\", \"themes\": "
        val activity = start().get()
        waitFor { list(activity).adapter!!.getItemViewType(1) == ThemeAdapter.EMPTY }
        assertEquals(2, list(activity).adapter!!.itemCount)
        assertEquals("", AppManager.PACKAGE)
    }

    @Test
    fun applyBeforeDataOnlineInforms() {
        val activity = failedStart()

        // With the network left connected, an apply without data only shows a message and starts
        // nothing.
        apply(activity)

        assertEquals(activity.getString(R.string.message_error_no_internet_text_2), message(dialog()))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun applyBeforeDataOfflineReloads() {
        val activity = failedStart()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)

        apply(activity)
        val dialog = dialog()
        assertEquals(activity.getString(R.string.message_error_no_internet_text), message(dialog))
        // Set before confirming, so the reload the dialog triggers gets a good answer: 2 requests
        // in all and 5 items, the header plus four themes.
        status = 200
        confirm(dialog)

        waitFor { list(activity).adapter!!.getItemViewType(1) == ThemeAdapter.THEME }
        assertEquals(2, requests.get())
        assertEquals(5, list(activity).adapter!!.itemCount)
    }

    @Test
    fun applyLaunchesTheLauncher() {
        val activity = startLoaded()

        apply(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.launcher", intent.component!!.packageName)
        assertEquals("com.example.launcher.ApplyThemeActivity", intent.component!!.className)
        // The component comes from the package and class the load stored; the extra carries this
        // app's package.
        assertEquals(activity.packageName, intent.getStringExtra("package"))
        assertTrue(preferences(activity).getLong("THEME_APPLY_MILLIS", 0) > 0)
    }

    @Test
    fun applyWithoutTheLauncherOffersItsStorePage() {
        val activity = startLoaded()
        // With activity checks on, starting an intent that no installed activity resolves fails,
        // as with a missing launcher. The checks are turned off before confirming so the store
        // intent is recorded.
        shadowOf(activity.application).checkActivities(true)

        apply(activity)
        assertEquals(0, preferences(activity).getLong("THEME_APPLY_MILLIS", 0))
        val dialog = dialog()
        assertEquals(activity.getString(R.string.message_error_no_app_found), message(dialog))
        shadowOf(activity.application).checkActivities(false)
        confirm(dialog)

        assertEquals("market://details?id=com.example.launcher", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun ratingPromptOnTheNextStartAfterAnApply() {
        val first = startLoaded()
        apply(first)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // The second start reads the apply time the first one stored, and after its load shows the
        // rating dialog.
        val activity = startLoaded()
        val dialog = dialog()
        assertEquals(activity.getString(R.string.message_rating_dialog_text), message(dialog))
        confirm(dialog)

        assertTrue(preferences(activity).getLong("RATE_MILLIS", 0) > 0)
        assertEquals(1, preferences(activity).getInt("RATE_COUNT", 0))
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun destroyBeforeTheLoadEndsDropsIt() {
        // An apply was stored, so a load that ends would prompt for a rating.
        RuntimeEnvironment.getApplication().getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE)
            .edit().putLong("THEME_APPLY_MILLIS", System.currentTimeMillis()).commit()
        // A closed gate holds back the server's answer, keeping the load in flight while the
        // activity is destroyed.
        gate = CountDownLatch(1)
        val controller = start()

        controller.pause().stop().destroy()
        gate.countDown()
        // CLASS is written just before onLoaded is posted; the sleep and idle then give the post
        // every chance to run.
        waitFor { AppManager.CLASS != "" }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()

        // Still LOADING and no dialog: the result that arrived after destroy changed nothing.
        assertEquals(ThemeAdapter.LOADING, list(controller.get()).adapter!!.getItemViewType(1))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
