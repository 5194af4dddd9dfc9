/*
 * Shows the four-page tutorial in a ViewPager with a dots indicator and turns the pages by itself
 * with a CountDownTimer. onViewCreated sets up the adapter and indicator, then replaces any
 * earlier timer. The timer's callbacks read and advance currentPage through the accessors and
 * reach the pager through findCachedView. Views are cached by id in viewCache, which onDestroyView
 * clears through onFragmentStart, while the timer keeps running until onDestroy cancels it.
 */
package com.talrevex.tokify.screens.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevex.ankit.commons.LifecycleFragment;
import com.talrevex.tokify.R;
import com.talrevex.tokify.ViewIds;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TutorialFragment extends LifecycleFragment {

    /**
     * Only one timer runs at a time, because each onViewCreated cancels the previous one before it
     * makes a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Index of the next page the timer will show; a value above 3 means all four pages have been
     * shown.
     */
    private int currentPage;
    public static final Factory factory = new Factory(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.tutorial_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter();
        // checkExpressionValueIsNotNull throws if the lookup came back null, either because the
        // root view is missing or because no view has this id.
        ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setAdapter(pagerAdapter);

        DotsIndicator dotsIndicator = (DotsIndicator) findCachedView(ViewIds.dotsIndicator);
        // The second lookup is a cache hit and returns the same pager.
        dotsIndicator.setViewPager((ViewPager) findCachedView(ViewIds.viewPager));

        // onDestroyView leaves the timer running, so without this cancel a rebuilt view would get
        // a second timer driving the same pager.
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        // The new timer starts from the first page, even when an earlier view already cycled.
        this.currentPage = 0;

        // Advances the tutorial page every 5 seconds, then goes back to the first page
        this.countDownTimer = new CountDownTimer(100000, 5000) {
            @Override
            public void onFinish() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public final void run() {
                            // Once the view is destroyed, findCachedView returns null here, so a
                            // late callback does nothing.
                            ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
                            if (viewPager != null) {
                                viewPager.setCurrentItem(0);
                            }

                        }
                    });
                }

            }

            public void onTick(long millisUntilFinished) {
                // Trace: the ticks show pages 0, 1, 2 and 3 while currentPage climbs to 4. The
                // fifth tick sees 4 > 3, stops the timer and calls onFinish by hand, which jumps
                // back to page 0.
                if (getCurrentPage() > 3) {
                    CountDownTimer countDownTimer2 = getCountDownTimer();
                    if (countDownTimer2 != null) {
                        countDownTimer2.cancel();
                    }

                    // The cancel stops any later ticks, and the direct onFinish call then runs the
                    // reset once.
                    countDownTimer2 = getCountDownTimer();
                    if (countDownTimer2 != null) {
                        countDownTimer2.onFinish();
                    }
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public final void run() {
                                ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
                                if (viewPager != null) {
                                    // The page shown is the value read before the increment, so
                                    // the first tick shows page 0.
                                    int adapterPosition = getCurrentPage();
                                    setCurrentPage(adapterPosition + 1);
                                    viewPager.setCurrentItem(adapterPosition);
                                }

                            }
                        });
                    }
                }

            }
        };

        CountDownTimer countDownTimer3 = this.countDownTimer;
        if (countDownTimer3 != null) {
            countDownTimer3.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so that views from the destroyed layout are not handed out after
        // the view is rebuilt.
        onFragmentStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final CountDownTimer getCountDownTimer() {
        return this.countDownTimer;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void onFragmentStart() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    private HashMap viewCache;

    /**
     * Looks views up by id in the fragment's root view and caches them. If getView() returns null, it
     * returns null and caches nothing. A null lookup is still stored, but it reads as a miss, so
     * the next call looks it up again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    /**
     * Creates fragments through newInstance; the constructor that takes a DefaultConstructorMarker
     * only forwards to the private one.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final TutorialFragment newInstance() {
            return new TutorialFragment();
        }
    }
}
