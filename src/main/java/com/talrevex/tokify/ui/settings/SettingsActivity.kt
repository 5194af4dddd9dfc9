/*
 * Activity that fills its content area with SettingsFragment. Any context can open it through
 * goto.
 */
package com.talrevex.tokify.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talrevex.tokify.base.BaseActivity

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, SettingsFragment())
                    .commit()
        }
    }

    companion object {
        fun goto(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
