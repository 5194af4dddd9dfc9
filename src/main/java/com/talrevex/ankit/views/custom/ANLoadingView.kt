/*
 * Progress bar that switches between visible and GONE. GONE also gives up its layout space, which
 * INVISIBLE would not.
 */
package com.talrevex.ankit.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * A progress spinner that stays hidden until showLoading.
 */
class ANLoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        // Runs after the superclass constructor, so it overrides any visibility set in the layout.
        visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
    }

    fun hideLoading() {
        visibility = View.GONE
    }
}
