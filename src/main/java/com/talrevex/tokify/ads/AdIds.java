/*
 * Holds the AdMob app id and ad unit id as fixed strings, which callers read through getters on
 * the single shared INSTANCE.
 */
package com.talrevex.tokify.ads;

public final class AdIds {

    public static final AdIds INSTANCE = new AdIds();

    private AdIds() {
    }

    private static final String appId = "YOUR_ADMOB_APP_ID";
    private static final String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";

    public final String getAppId() {
        return appId;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

}
