// Stand-in for Google Mobile Ads, which no registry here serves: it serves no ads.
package com.google.android.gms.ads.reward;

/** What a watched rewarded video grants. */
public interface RewardItem {
    String getType();

    int getAmount();
}
