/*
 * Base for activities on LifecycleActivity; it turns on setSkipLightStatusBar before the parent's
 * onCreate runs.
 */
package com.talrevex.tokify.base;

import android.os.Bundle;

import com.talrevex.ankit.commons.LifecycleActivity;

public abstract class BaseActivity extends LifecycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSkipLightStatusBar(true);
        super.onCreate(savedInstanceState);
    }

}
