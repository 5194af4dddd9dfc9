/*
 * Copies three view ids into public constants so tutorial code can use them under these names.
 */
package com.talrevex.tokify;

/**
 * View ids of the tutorial screens.
 */
public final class ViewIds {
    public static final int viewPager = R.id.viewPager;
    public static final int dotsIndicator = R.id.dotsIndicator;
    public static final int tutorialOpenTikTok = R.id.tutorialOpenTikTok;

    private ViewIds() {
    }
}
