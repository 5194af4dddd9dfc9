/*
 * Button that only adds the constructor taking a context and attributes, so layouts can inflate
 * it.
 */
package com.talrevex.ankit.views.custom

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

class ANButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
