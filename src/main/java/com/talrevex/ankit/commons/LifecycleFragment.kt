/*
 * Base fragment that calls the subclass's onFragmentStart on every onStart, after the superclass
 * runs.
 */
package com.talrevex.ankit.commons

import android.support.v4.app.Fragment

abstract class LifecycleFragment : Fragment() {
    abstract fun onFragmentStart()

    override fun onStart() {
        super.onStart()
        onFragmentStart()
    }
}
