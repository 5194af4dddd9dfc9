// Stand-in for Google Mobile Ads, which no registry here serves: the rewarded video never loads.
package com.google.android.gms.ads.reward;

import android.content.Context;

public final class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
