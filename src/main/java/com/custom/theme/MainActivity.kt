/*
 * Thin activity that hands creation, back presses and destruction to an AppManager, and uses the
 * default back behaviour only when backPressed returns false.
 */
package com.custom.theme

import android.app.Activity
import android.os.Bundle

class MainActivity : Activity() {

    private lateinit var manager: AppManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        manager = AppManager(this)
        manager.create(savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The menu and the preview take the back press first.
        if (!manager.backPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        manager.destroy()
        super.onDestroy()
    }
}
