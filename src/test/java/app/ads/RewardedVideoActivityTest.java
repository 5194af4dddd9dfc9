package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.android.gms.ads.reward.RewardItem;

import java.lang.reflect.Field;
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
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdFinished(Object rewardTarget) {
            events.add("finished");
        }

        @Override
        public void onVideoReady(Object rewardTarget) {
        }

        @Override
        public void onVideoNotReady(Object rewardTarget) {
        }

        @Override
        public void onAdResult(Object rewardTarget, boolean rewarded) {
            events.add("result " + rewarded);
        }

        @Override
        public void onAdFailed(Object rewardTarget, int errorCode) {
            events.add("failed " + errorCode);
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
            assertEquals("AdMob app id is not overridden!", e.getMessage());
        }
    }

    @Test
    public void closingReportsFinishedThenTheGrantThatNoFailedLoadCleared() throws Exception {
        ConfiguredActivity activity = Robolectric.buildActivity(ConfiguredActivity.class).create().get();
        // Nothing in this part of the program sets autoShowReward; a caller that shows videos does.
        Field autoShowReward = RewardedVideoActivity.class.getDeclaredField("autoShowReward");
        autoShowReward.setAccessible(true);
        autoShowReward.setBoolean(activity, true);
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

        activity.onRewardedVideoAdClosed();
        activity.onRewarded(reward);
        activity.onRewardedVideoAdClosed();
        activity.onRewardedVideoAdFailedToLoad(3);
        activity.onRewardedVideoAdClosed();

        assertEquals(Arrays.asList("finished", "result false", "finished", "result true",
                "failed 3", "finished", "result false"), activity.events);
    }
}
