/*
 * Supplies the four tutorial pages to a ViewPager. It inflates one layout per position and uses
 * the inflated view itself as the page key. The first page gets a button that launches another
 * app, chosen by a fixed package name, through IntentUtils.launchApp.
 */
package com.talrevex.tokify.screens.tutorial;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrevex.ankit.views.custom.ANButton;
import com.talrevex.tokify.R;
import com.talrevex.tokify.ViewIds;

import app.util.IntentUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        // Four pages, matching the four layouts below and the fragment's stop after page 3.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "object");
        // Comparing by identity works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");

        int tutorialView;
        switch (position) {
            case 0: {
                tutorialView = R.layout.tutorial_view_1;
                break;
            }
            case 1: {
                tutorialView = R.layout.tutorial_view_2;
                break;
            }
            case 2: {
                tutorialView = R.layout.tutorial_view_3;
                break;
            }
            case 3: {
                tutorialView = R.layout.tutorial_view_4;
                break;
            }
            // Any position outside 0 to 3 falls back to the fourth layout.
            default: {
                tutorialView = R.layout.tutorial_view_4;
                break;
            }
        }

        // Inflated without attaching, so the addView below adds it exactly once, and destroyItem
        // later removes that same view.
        final View itemView = LayoutInflater.from(container.getContext()).inflate(tutorialView, container, false);

        // Only the first page wires the button; if the layout has no such button, no listener is
        // set.
        if (position == 0) {
            Button button = (ANButton) itemView.findViewById(ViewIds.tutorialOpenTikTok);
            if (button != null) {
                button.setOnClickListener(new OpenTikTokListener(itemView));
            }
        }

        container.addView(itemView);

        Intrinsics.checkExpressionValueIsNotNull(itemView, "item");
        return itemView;
    }

    /**
     * Keeps the page view so that the click can use its context to start the other app.
     */
    static final class OpenTikTokListener implements View.OnClickListener {

        final View itemView;

        OpenTikTokListener(View item) {
            itemView = item;
        }

        @Override
        public final void onClick(View v) {
            IntentUtils intentUtils = IntentUtils.INSTANCE;
            View item = itemView;
            Intrinsics.checkExpressionValueIsNotNull(item, "item");
            Context itemContext = item.getContext();
            Intrinsics.checkExpressionValueIsNotNull(itemContext, "item.context");

            intentUtils.launchApp(itemContext, "com.zhiliaoapp.musically");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        container.removeView((View) object);
    }
}
