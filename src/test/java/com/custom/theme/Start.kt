/*
 * Two waits gate the capture: first the second item leaves the loading state, then every attached
 * child shows a Picasso-loaded image. After a further second of looper time, the decor view is
 * drawn into an ARGB bitmap and compressed as a PNG.
 */
package com.custom.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, run by start.sh (not a test of the suite): MainActivity under Robolectric, its
 * host here, against the theme data that start.sh serves. Once the themes and their pictures have
 * loaded, the screen is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Start {

    @Test
    fun run() {
        // The host's part that Robolectric leaves out: creating the manifest's content provider.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)

        // Not LOADING means onLoaded or onError has run; either way the list has its final items.
        waitFor { list.adapter!!.getItemViewType(1) != ThemeAdapter.LOADING }
        waitFor {
            (0 until list.childCount).all {
                // The header passes through its thumbnails, whose images also carry R.id.preview.
                list.getChildAt(it).findViewById<ImageView>(R.id.preview)?.drawable != null
            }
        }
        // Picasso fades the pictures in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // Drawing into a Canvas yields pixels only because the class runs in native graphics mode.
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
