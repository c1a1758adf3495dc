/*
 * Fetches the theme JSON over HttpURLConnection on a new thread and copies the launcher's package
 * and class into AppManager's static fields. It then posts either the result or the failure to the
 * main thread. fetch turns any status other than 200 into an exception, so the one catch in load
 * covers network, status and parse failures.
 */
package com.custom.theme

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object ThemeManager {

    /**
     * Where the theme data is fetched from: the system property theme.data.url, which a run points
     * at this machine.
     */
    private val url: String
        get() = System.getProperty("theme.data.url", "https://themes.example/themes.json")

    /**
     * Fetches the theme data on a background thread. It sets AppManager.PACKAGE and
     * CLASS, then calls manager.onLoaded on the main thread, or manager.onError when the
     * connection, the HTTP status or the parse fails.
     */
    fun load(manager: AppManager) {
        Thread {
            val main = Handler(Looper.getMainLooper())
            try {
                val data = JSONObject(fetch(url))
                val themes = data.getJSONArray("themes")
                val list = (0 until themes.length()).map {
                    val theme = themes.getJSONObject(it)
                    Theme(theme.getString("name"), theme.getString("package"), theme.getString("image"))
                }
                // All fields are read before either AppManager field is written, so a document
                // missing any key leaves PACKAGE and CLASS as they were.
                val downloads = data.getInt("downloads")
                val launcher = data.getString("package")
                val activity = data.getString("class")

                AppManager.PACKAGE = launcher
                AppManager.CLASS = activity
                main.post { manager.onLoaded(list, downloads) }
            } catch (e: Exception) {
                main.post { manager.onError() }
            }
        }.start()
    }

    private fun fetch(address: String): String {
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("HTTP " + connection.responseCode)
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs whether the body was read or an exception was thrown.
            connection.disconnect()
        }
    }
}
