/*
 * Robolectric tests of RewardedVideoActivity through two subclasses that record each callback as a
 * string in events. The unconfigured subclass keeps the inherited app id, so creating it must
 * throw. The configured one returns an id, so creating it succeeds. The second test calls the
 * rewarded-video listener methods directly and compares the whole ordered event list.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoActivityTest {

    /** Keeps the base's placeholder app id. */
    public static class UnconfiguredActivity extends RewardedVideoActivity {
        /**
         * Filled in callback order. The tests compare the whole list, so both order and repeats
         * matter.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdFinished(Object rewardTarget) {
            events.add("finished " + rewardTarget);
        }

        /**
         * Left empty, so a ready video adds no event. That is why the expected list has no entry
         * for onRewardedVideoAdLoaded.
         */
        @Override
        public void onVideoReady(Object rewardTarget) {
        }

        @Override
        public void onVideoNotReady(Object rewardTarget) {
            events.add("not ready " + rewardTarget);
        }

        @Override
        public void onAdResult(Object rewardTarget, boolean rewarded) {
            events.add("result " + rewarded + " " + rewardTarget);
        }

        @Override
        public void onAdFailed(Object rewardTarget, int errorCode) {
            events.add("failed " + errorCode + " " + rewardTarget);
        }
    }

    public static class ConfiguredActivity extends UnconfiguredActivity {
        @Override
        public String getAppAdId() {
            return "app-id";
        }
    }

    @Test
    public void startupThrowsWhenTheAppIdIsNotOverridden() {
        try {
            Robolectric.buildActivity(UnconfiguredActivity.class).create();
            fail("no exception");
        } catch (Exception e) {
            // Only the message is checked, so an exception of any type with this text passes.
            assertEquals("AdMob app id is not overridden!", e.getMessage());
        }
    }

    @Test
    public void aLoadedVideoShowsForItsTargetAndEachCloseReportsOnlyItsOwnGrant() {
        ConfiguredActivity activity = Robolectric.buildActivity(ConfiguredActivity.class).create().get();
        RewardItem reward = new RewardItem() {
            @Override
            public String getType() {
                return "coins";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };

        // Every expected event names level 2, the target passed here. After idling, the list opens
        // with a failure and a not-ready report, before any of the direct callbacks below.
        activity.loadRewardedVideoAd("unit-id", "level 2", true);
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in never fills; what follows is what the SDK reports for a video that loads.
        activity.onRewardedVideoAdLoaded();
        activity.onRewarded(reward);
        activity.onRewardedVideoAdClosed();
        activity.onRewardedVideoAdClosed();
        activity.onRewarded(reward);
        activity.onRewardedVideoAdFailedToLoad(3);
        activity.onRewardedVideoAdClosed();

        // Trace of the calls above. The first close reports the grant received since loading as
        // true. The second close has no new grant and reports false. The reward that came before
        // the failed load does not count for the third close, which also reports false. Each close
        // sends finished before result.
        assertEquals(Arrays.asList("failed 3 level 2", "not ready level 2", "finished level 2",
                "result true level 2", "finished level 2", "result false level 2", "failed 3 level 2",
                "finished level 2", "result false level 2"), activity.events);
    }
}
