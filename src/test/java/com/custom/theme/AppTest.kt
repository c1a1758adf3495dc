/*
 * Base class for the Robolectric tests. Before each test it starts a loopback HttpServer on a free
 * port, points theme.data.url at it and resets AppManager's static fields, so every test begins
 * with no theme data. The server thread reads status, body and gate at each request, so a test may
 * change them between starts, and requests counts finished answers. waitFor drives the main looper
 * until the posted load result has run.
 */
package com.custom.theme

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts MainActivity under Robolectric against a theme data server on this machine, which serves
 * the stand-in's document (or [body]) with [status], once [gate] is open.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    private lateinit var server: HttpServer
    @Volatile var status = 200
    @Volatile var body = File("stubs/server/themes.json").readText()
    val requests = AtomicInteger()
    /** The server answers once this is open. */
    @Volatile var gate = CountDownLatch(0)

    @Before
    fun startServer() {
        AppManager.PACKAGE = ""
        AppManager.CLASS = ""
        // Port 0 lets the system choose a free port; the URL set below uses the one it got.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/themes.json") { exchange ->
            gate.await()
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            // Counted only after the answer is written, so requests counts completed requests.
            requests.incrementAndGet()
        }
        server.start()
        System.setProperty("theme.data.url", "http://${server.address.hostString}:${server.address.port}/themes.json")
        // A device creates the manifest's content providers; Robolectric doesn't.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    fun list(activity: MainActivity): RecyclerView = activity.findViewById(R.id.recycler_view)

    /** Starts MainActivity and waits until the list shows the loaded themes. */
    fun startLoaded(): MainActivity {
        val activity = start().get()
        // Position 1 turns THEME only after onLoaded has run on the main looper.
        waitFor { list(activity).adapter!!.getItemViewType(1) == ThemeAdapter.THEME }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    fun header(activity: MainActivity): View = list(activity).findViewHolderForAdapterPosition(0)!!.itemView
}

/** Runs the main looper in small steps until [condition] holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Robolectric runs posted messages only when the looper is idled, so the load's posted
        // result needs this; the sleep gives the loading thread time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}
