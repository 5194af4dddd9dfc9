/*
 * Robolectric tests that open SettingsActivity, take the SettingsFragment it places in the content
 * view, and click its preferences one at a time. The click helper finds a preference by its key
 * string and returns the intent that the click started. Each test then checks that intent's
 * action, data and extras. The privacy policy test also launches WebviewActivity with that intent.
 * The @Before step gives each test a fresh activity.
 */
package com.talrevex.tokify.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.preference.PreferenceScreen;
import android.webkit.WebView;

import com.talrevex.ankit.views.WebviewActivity;
import com.talrevex.tokify.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private SettingsActivity activity;
    private SettingsFragment fragment;

    @Before
    public void openSettings() {
        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // preference screen and list exist before any test reads them.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * This takes the intent off the shadow's queue of started activities, and returns null when
     * the click started none, as in the second contact click.
     */
    private Intent click(int key) {
        fragment.findPreference(activity.getString(key)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String summary(PreferenceScreen screen, int index) {
        CharSequence summary = screen.getPreference(index).getSummary();
        // A summary is a CharSequence and may be null, so converting it here lets assertEquals
        // compare plain Strings.
        return summary == null ? null : summary.toString();
    }

    @Test
    public void listsSixPreferencesWithNameVersionAndContactSummaries() {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        assertEquals(6, screen.getPreferenceCount());
        // The adapter count shows that all six preferences reached the list, not only the screen.
        assertEquals(6, fragment.getListView().getAdapter().getItemCount());
        assertEquals("Tokify", summary(screen, 0));
        assertEquals("1.0.3", summary(screen, 1));
        assertEquals("support@example.com", summary(screen, 2));
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        Intent store = click(R.string.pref_app_rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talrevex.tokify", store.getDataString());
    }

    @Test
    public void contactUsOffersAnEmailOrSaysThereIsNoEmailApp() {
        // The started intent carries the mail intent in EXTRA_INTENT, so the assertions read the
        // inner one.
        Intent email = click(R.string.pref_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Tokify", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity resolves, so the fragment has to catch it and show the toast
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.string.pref_contact_us);
        assertEquals("No e-mail app is installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLink() {
        Intent chooser = click(R.string.pref_app_share);
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tokify", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Save TikTok videos with Tokify: http://play.google.com/store/apps/details?id=com.example.tokify",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyShowsThePolicyPageUnderItsTitle() {
        Intent page = click(R.string.pref_privacy_policy);
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        assertEquals("Privacy policy", webview.getTitle().toString());
        WebView view = (WebView) ((android.view.ViewGroup) webview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.privacy-site.example/privacy-policy", shadowOf(view).getLastLoadedUrl());
    }
}
