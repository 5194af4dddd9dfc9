/*
 * Robolectric tests of the tutorial pager inside MainActivity. They check the page count, dots
 * that follow the current page, page turning driven by the fragment's countdown timer, and that
 * the timer is cancelled on destroy. They also check the first page's button, which launches the
 * app in VIDEO_APP or else opens its store page.
 */
package com.talrevex.tokify.screens.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.talrevex.tokify.MainActivity;
import com.talrevex.tokify.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {
    /**
     * The package whose launcher activity or store page the first page's button opens.
     */
    private static final String VIDEO_APP = "com.zhiliaoapp.musically";

    private static void assertPage(MainActivity activity, int page) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        ViewGroup dots = activity.findViewById(R.id.dotsIndicator);
        // Exactly one dot is selected: the one at the current page.
        for (int dot = 0; dot < dots.getChildCount(); dot++) {
            assertEquals(dot == page, dots.getChildAt(dot).isSelected());
        }
    }

    private static void advance(int seconds) {
        // idleFor moves the looper's clock forward, so timer ticks fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pagerShowsFourPagesWithDotsAndTurnsEveryFiveSecondsUntilBackAtTheFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.dotsIndicator)).getChildCount());
        assertPage(activity, 0);

        // Each 5 seconds turns one page: 5 s gives page 1, and 10 more give page 3.
        advance(5);
        assertPage(activity, 1);
        advance(10);
        assertPage(activity, 3);
        // From the last page, the next turn wraps back to page 0.
        advance(5);
        assertPage(activity, 0);

        // A fresh activity whose controller this test can tear down, so the fragment's timer can
        // be checked after destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TutorialFragment fragment = (TutorialFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.tutorialFrame);
        // Moves time forward first, so the timer has been running when the activity is torn down.
        advance(5);
        controller.pause().stop().destroy();
        // getCountDownTimer exposes the fragment's timer so the test can check that destroy
        // cancelled it.
        assertTrue(shadowOf(fragment.getCountDownTimer()).isCancelled());
    }

    @Test
    public void firstPageButtonLaunchesTheVideoAppOrElseItsStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no launcher activity for the package, the button starts the store intent.
        activity.findViewById(R.id.tutorialOpenTikTok).performClick();
        assertEquals("market://details?id=" + VIDEO_APP, shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = VIDEO_APP;
        launcher.activityInfo.name = VIDEO_APP + ".Main";
        // Registering a launcher activity for the package makes the launch intent resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(VIDEO_APP), launcher);
        activity.findViewById(R.id.tutorialOpenTikTok).performClick();
        // Now the started intent goes straight to that launcher component.
        assertEquals(new ComponentName(VIDEO_APP, VIDEO_APP + ".Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
