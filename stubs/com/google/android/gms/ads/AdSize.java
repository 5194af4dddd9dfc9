// Stand-in for Google Mobile Ads, which no registry here serves: it serves no ads.
package com.google.android.gms.ads;

public final class AdSize {
    /** Screen-wide banner; its height is left to the layout. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
