/*
 * Base activity that turns on the light status bar look for every subclass unless
 * skipLightStatusBar is set first. The flag goes on the window's decor view after the superclass
 * has created the window.
 */
package com.talrevex.ankit.commons

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

abstract class LifecycleActivity : AppCompatActivity() {
    /**
     * Read by onCreate, so subclasses set it before calling super.onCreate.
     */
    var skipLightStatusBar: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!skipLightStatusBar) {
            val decorView = window.decorView
            // OR keeps any flags already set on the decor view and adds only the light status bar
            // flag, which asks for dark status bar icons.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
