/*
 * Activity whose whole content is one WebView. start packs a URL and a title into the intent's
 * extras, and onCreate reads them back to set the window title and load the page.
 */
package com.talrevex.ankit.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.talrevex.ankit.commons.LifecycleActivity

/**
 * Shows one web page under the title it is started with.
 */
class WebviewActivity : LifecycleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra(EXTRA_TITLE)
        // If the URL extra is missing, the page loads the empty string instead of passing null to
        // loadUrl.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        /**
         * Only start and onCreate use these keys, so they must keep the same names.
         */
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun start(activity: Activity, url: String, title: String) {
            activity.startActivity(Intent(activity, WebviewActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title))
        }
    }
}
