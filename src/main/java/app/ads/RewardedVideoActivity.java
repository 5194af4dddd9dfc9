package app.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevex.ankit.commons.LifecycleActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * Base activity that owns one rewarded video ad, one interstitial and an optional banner, and
 * passes their events to the abstract hooks along with rewardTarget.
 */
public abstract class RewardedVideoActivity extends LifecycleActivity implements RewardedVideoAdListener {

    private AdView bannerAdView;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewarded and cleared when a load fails or a video closes. When the video closes,
     * this value becomes the result passed to onAdResult.
     */
    private boolean rewardGranted;
    private InterstitialAd interstitialAd;
    /**
     * Set by loadRewardedVideoAd. When true, a loaded video is shown at once and its close reports
     * onAdResult. When false, both steps are skipped.
     */
    private boolean autoShowReward;
    /**
     * Set by loadRewardedVideoAd and passed back unchanged to every hook, so subclasses can tell
     * which request an event belongs to.
     */
    private Object rewardTarget;

    public final void loadRewardedVideoAd(String adUnitId, Object rewardTarget, boolean autoShowReward) {
        this.rewardTarget = rewardTarget;
        this.autoShowReward = autoShowReward;
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Timber.d("onRewarded! currency: " + reward.getType() + " amount: " + reward.getAmount(), new Object[0]);
        rewardGranted = true;
    }


    @Override
    public void onRewardedVideoCompleted() {
        Timber.d("onRewardedVideoCompleted", new Object[0]);
    }

    public abstract void onAdFinished(Object rewardTarget);

    public abstract void onVideoReady(Object rewardTarget);

    public abstract void onVideoNotReady(Object rewardTarget);

    public abstract void onAdResult(Object rewardTarget, boolean rewarded);

    public abstract void onAdFailed(Object rewardTarget, int errorCode);

    @Override
    public void onRewardedVideoStarted() {
        Timber.d("onRewardedVideoStarted", new Object[0]);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Timber.d("onRewardedVideoAdOpened", new Object[0]);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Timber.d("onRewardedVideoAdLoaded", new Object[0]);
        if (autoShowReward) {
            // Checks isLoaded again before show(), so an ad that is not ready goes to
            // onVideoNotReady instead.
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
                onVideoReady(rewardTarget);
            } else {
                onVideoNotReady(rewardTarget);
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Timber.d("onRewardedVideoAdClosed", new Object[0]);
        // onAdFinished always runs before onAdResult, whether or not autoShowReward is set.
        onAdFinished(rewardTarget);
        if (autoShowReward) {
            if (rewardGranted) {
                onAdResult(rewardTarget, true);
            } else {
                onAdResult(rewardTarget, false);
            }
        }
        // The grant belongs to this video alone, so a later video closed unwatched reports false.
        rewardGranted = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Timber.d("onRewardedVideoAdLeftApplication", new Object[0]);
        // Leaving the app counts as finished, but no onAdResult is reported on this path.
        onAdFinished(rewardTarget);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Timber.d("onRewardedVideoAdFailedToLoad: " + errorCode, new Object[0]);
        // Clearing the flag keeps an earlier grant from being reported as a reward for this
        // request.
        rewardGranted = false;
        onAdFailed(rewardTarget, errorCode);
    }

    /**
     * onCreate compares the app id against this exact text. Subclasses must override it or startup
     * throws. The banner and interstitial placeholders are never checked.
     */
    public String getAppAdId() {
        return "AdMob app id is not overridden!";
    }

    public String getBannerAdId() {
        return "AdMob banner id is not overridden!";
    }

    public String getInterstitialAdId() {
        return "AdMob interstitial ad id is not overridden!";
    }

    public final void loadBannerAd(AdSize adSize, LinearLayout layout, Function1<? super Boolean, Unit> onAdLoaded) {
        Intrinsics.checkParameterIsNotNull(adSize, "adSize");
        Intrinsics.checkParameterIsNotNull(onAdLoaded, "onAdLoaded");
        // Builds a banner only into an empty layout. A null or non-empty layout makes the call do
        // nothing, and onAdLoaded is never invoked.
        if (layout != null && layout.getChildCount() == 0) {
            bannerAdView = new AdView(this);
            if (bannerAdView != null) {
                bannerAdView.setAdSize(adSize);
            }
            if (bannerAdView != null) {
                bannerAdView.setAdUnitId(getBannerAdId());
            }
            if (bannerAdView != null) {
                // Stays hidden until onAdLoaded, so a failed load takes no space in the layout.
                bannerAdView.setVisibility(View.GONE);
            }

            layout.addView(bannerAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            if (bannerAdView != null) {
                bannerAdView.loadAd(adRequest);
            }
            if (bannerAdView != null) {
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        onAdLoaded.invoke(false);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        if (bannerAdView != null) {
                            bannerAdView.setVisibility(View.VISIBLE);
                        }
                        onAdLoaded.invoke(true);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }
                });
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must be set before MobileAds is initialised. The checked Exception escapes
        // without a throws clause.
        if ("AdMob app id is not overridden!".equals(getAppAdId())) {
            throw sneakyThrow(new Exception("AdMob app id is not overridden!"));
        }
        MobileAds.initialize(this, getAppAdId());

        // Created here and used unguarded in onResume, onPause and onDestroy, so this onCreate
        // must run first.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getInterstitialAdId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Timber.d("onAdClosed", new Object[0]);
                // Closing the interstitial or leaving the app both report onAdFinished. A failed
                // load is only logged.
                onAdFinished(rewardTarget);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Timber.d("onAdFailedToLoad", new Object[0]);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Timber.d("onAdLeftApplication", new Object[0]);
                onAdFinished(rewardTarget);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Timber.d("onAdLoaded", new Object[0]);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Timber.d("onAdOpened", new Object[0]);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardedVideoAd.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rewardedVideoAd.pause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy(this);
        // Null when loadBannerAd never built a banner.
        if (bannerAdView != null)
            bannerAdView.destroy();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception propagates unchanged. The
        // return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
