/*
 * UI tests that drive the main screen by clicks and back presses and check visibility, intents and
 * layout, plus one pixel test of BlurTransformation. Most start from startLoaded, so the list
 * already holds the themes from the served document. The menu-intent test starts without waiting,
 * since its items need no theme data.
 */
package com.custom.theme

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A fixed 400dp by 900dp screen, so the header and the first theme row are laid out and have view
 * holders.
 */
@Config(qualifiers = "w400dp-h900dp")
class ScreenTest : AppTest() {

    /**
     * Lets posted work and timed steps of up to 500 ms finish before a check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun headerAndTwoThemesToARow() {
        val activity = startLoaded()
        val header = header(activity)
        val first = list(activity).findViewHolderForAdapterPosition(1)!!.itemView
        val second = list(activity).findViewHolderForAdapterPosition(2)!!.itemView

        // The count 1200 and the three thumbnails come from the served document and the preview
        // files in assets. Equal tops, and a second item whose left edge lies past the first's
        // right edge, put two themes on one row.
        assertEquals("1200", header.findViewById<android.widget.TextView>(R.id.downloads).text.toString())
        assertEquals(3, header.findViewById<ViewGroup>(R.id.previews).childCount)
        assertEquals(list(activity).width, header.width)
        assertEquals(first.top, second.top)
        assertTrue(second.left >= first.right)
    }

    @Test
    fun menuOpensAndCloses() {
        val activity = startLoaded()
        val menu = activity.findViewById<View>(R.id.menu)

        header(activity).findViewById<View>(R.id.more).performClick()
        assertEquals(View.VISIBLE, menu.visibility)
        activity.findViewById<View>(R.id.close).performClick()
        idle()
        assertEquals(View.INVISIBLE, menu.visibility)

        header(activity).findViewById<View>(R.id.more).performClick()
        activity.onBackPressed()
        idle()
        assertEquals(View.INVISIBLE, menu.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun menuItemsFireTheirIntents() {
        val activity = start().get()
        val started = shadowOf(activity)
        val store = "https://play.google.com/store/apps/details?id=" + activity.packageName

        activity.findViewById<View>(R.id.menu_delete).performClick()
        // nextStartedActivity hands back started intents in order, one per call, so each click is
        // checked against its own intent.
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_DELETE, it.action)
            assertEquals("package:" + activity.packageName, it.dataString)
        }
        activity.findViewById<View>(R.id.menu_rate).performClick()
        assertEquals("market://details?id=" + activity.packageName, started.nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.menu_policy).performClick()
        assertEquals("https://privacy.example/policy/", started.nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.menu_share).performClick()
        // The share click starts a wrapper intent whose EXTRA_INTENT holds the text ending in the
        // store link.
        val share = started.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))
    }

    @Test
    fun previewOpensAtItsPageAndCloses() {
        val activity = startLoaded()
        val over = activity.findViewById<View>(R.id.over)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val thumbnails = header(activity).findViewById<ViewGroup>(R.id.previews)

        thumbnails.getChildAt(2).performClick()
        idle()
        assertEquals(View.VISIBLE, over.visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.main_layout).visibility)
        // Thumbnail index 2 opens the pager at page 2, the same index in the shared preview list.
        assertEquals(2, pager.currentItem)
        pager.getChildAt(0).performClick()
        assertEquals(View.GONE, over.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_layout).visibility)

        thumbnails.getChildAt(1).performClick()
        activity.onBackPressed()
        assertEquals(View.GONE, over.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun tappingAThemeOpensItsStorePage() {
        val activity = startLoaded()

        list(activity).findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        // Position 2 is themes[1], the second theme of the served document.
        assertEquals("market://details?id=com.example.theme.night", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun blurMixesNeighbouringPixels() {
        val source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        source.eraseColor(Color.BLACK)
        for (y in 0 until 40) for (x in 20 until 40) source.setPixel(x, y, Color.WHITE)

        val blurred = BlurTransformation(RuntimeEnvironment.getApplication()).transform(source)

        assertTrue(source.isRecycled)
        val edge = Color.red(blurred.getPixel(19, 20))
        assertTrue(edge in 1..254)
        // Pixel 0's window runs from 0 to the radius, so it is all black while the radius is below
        // 20.
        assertEquals(Color.BLACK, blurred.getPixel(0, 20))
        // Pixel 18 sits left of the edge and pixel 21 right of it, so their windows hold different
        // shares of white.
        assertNotEquals(blurred.getPixel(18, 20), blurred.getPixel(21, 20))
    }
}
