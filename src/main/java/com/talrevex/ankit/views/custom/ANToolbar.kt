/*
 * Replaces the toolbar's built-in title with its own single-line TextView, which is ellipsized at
 * the end, added as a child and re-centred horizontally on every layout. Both setTitle overloads
 * put the text into that view, clear any width it was pinned to, and re-arm a one-time menu check.
 * The first layout after that which finds menu items adds a global-layout listener. Once the title
 * is measured, the listener narrows it so that half its width plus the space given to menu icons
 * fits within half the screen width.
 */
package com.talrevex.ankit.views.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import timber.log.Timber

import com.talrevex.ankit.R

class ANToolbar: Toolbar {
    /**
     * Cleared by the first layout that sees a non-empty menu and set again by each new title, so
     * the title width is adjusted at most once per title.
     */
    private var needsMenuAdjust: Boolean = true
    /**
     * Display width in pixels. It is read once in setupTitleView and is the bound the title is
     * fitted against.
     */
    private var screenWidth: Int = 0

    /**
     * The view that shows the title in place of Toolbar's own title. It is null until
     * setupTitleView has run.
     */
    private var titleView: TextView? = null
    /**
     * Last colour applied to the title, read back in setupTitleView.
     */
    private var titleColor: Int? = null

    constructor(context: Context): super(context) {
        setupTitleView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        setupTitleView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setupTitleView()
    }

    /**
     * Fills a Point with the default display's size. Only x, the width in pixels, is used.
     */
    private fun getScreenSize(): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val screenSize = Point()
        defaultDisplay.getSize(screenSize)
        return screenSize
    }

    /**
     * Builds the title view with its font, colour, toolbar title size and end ellipsis.
     * WRAP_CONTENT lets its width follow the text until the listener pins it.
     */
    @SuppressLint("PrivateResource")
    private fun setupTitleView() {
        this.titleView = TextView(context)

        this.screenWidth = getScreenSize().x

        val typeface = ResourcesCompat.getFont(context, R.font.googlesans_regular)
        titleView?.typeface = typeface

        // A colour that the style handed to setTitleTextColor during super's constructor wins.
        if (titleColor == null) {
            titleColor = ContextCompat.getColor(context, android.R.color.black)
        }
        titleView?.setTextColor(titleColor!!)

        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
        // density-scaled twice.
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.abc_text_size_title_material_toolbar))
        titleView?.ellipsize = TextUtils.TruncateAt.END
        titleView?.setSingleLine()

        this.addView(titleView, Toolbar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Styles only the custom title view; Toolbar's own title is left untouched.
     */
    override fun setTitleTextAppearance(context: Context?, resId: Int) {
        titleView?.setTextAppearance(context, resId)
    }

    /**
     * The x offset is relative to the toolbar, for example (1080 - 400) / 2 = 340 for a 400 px
     * title in a 1080 px toolbar.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Timber.d("onLayout")

        // Handle centered title
        titleView?.x = ((width - titleView!!.width) / 2).toFloat()

        // Handle number of icons
        val menuSize: Int = menu.size()
        Timber.d("menuSize: %s", menuSize)
        // With no menu items there is nothing to reserve room for, and the flag keeps this to one
        // listener per title.
        if (menuSize == 0 || !needsMenuAdjust) return
        needsMenuAdjust = false

        // Getting the Actionbar size from Theme
        val styledAttributes = context.theme.obtainStyledAttributes(
                intArrayOf(android.R.attr.actionBarSize))
        // The theme's action bar size minus 16 raw pixels is the width reserved per menu item, for
        // example 168 - 16 = 152.
        val actionBarSize = styledAttributes.getDimension(0, 0f).toInt() - 16
        // The TypedArray from obtainStyledAttributes must be recycled once read.
        styledAttributes.recycle()

        // The listener is needed because the fit depends on the title view's measured width, which
        // is only known later.
        titleView?.viewTreeObserver?.addOnGlobalLayoutListener(ToolbarWidthListener(titleView!!, this, menuSize, actionBarSize))
    }

    class ToolbarWidthListener(private val view: View,
                               private val toolbar: ANToolbar,
                               private val menuSize: Int,
                               private val actionBarSize: Int): ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Passes before the view is measured are ignored. After the first measured pass the
            // listener removes itself, so it acts once.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val titleView = view as TextView

                // Example: screen 1080, title 800, 2 items of 152 gives 400 + 304 = 704 > 540, so
                // the width becomes 800 + (540 - 704) = 636.
                if (toolbar.titleView!!.width / 2 + menuSize * actionBarSize
                        > toolbar.screenWidth / 2 ) {
                        // Assigning width sets both minWidth and maxWidth to this value.
                        toolbar.titleView?.width = toolbar.titleView!!.width +
                                (toolbar.screenWidth / 2 - (toolbar.titleView!!.width / 2 + menuSize * actionBarSize))
                }
            }
        }
    }

    /**
     * The text goes only into the custom view. Relayout then re-centres it and re-runs the menu
     * fit.
     */
    override fun setTitle(resId: Int) {
        titleView?.setText(resId)
        refitTitle()
        requestLayout()
    }

    override fun setTitle(sequence: CharSequence?) {
        titleView?.text = sequence
        refitTitle()
        requestLayout()
    }

    // A new title drops the width an earlier title was shrunk to, and gets its own fit.
    private fun refitTitle() {
        // Undoes the fixed min and max width left by a previous fit, so WRAP_CONTENT applies
        // again.
        titleView?.minWidth = 0
        titleView?.maxWidth = Int.MAX_VALUE
        needsMenuAdjust = true
    }

    /**
     * The colour is recorded as well as applied so setupTitleView can reuse it.
     */
    override fun setTitleTextColor(color: Int) {
        titleColor = color
        titleView?.setTextColor(color)
    }
}
