/*
 * Settings screen built from the preferences XML resource. After the activity is created it fills
 * in summaries for the app name, version and contact entries. Clicks are matched by preference key
 * against string resources and lead to rating the app in its store listing, sending an email,
 * sharing a text, or opening the privacy policy in WebviewActivity. Every click is then also
 * passed on to the parent class.
 */
package com.talrevex.tokify.ui.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import app.util.IntentUtils;
import kotlin.jvm.internal.Intrinsics;

import com.talrevex.ankit.views.WebviewActivity;
import com.talrevex.tokify.R;

import java.util.HashMap;

public final class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Each preference is looked up by a key taken from string resources and is skipped if the
     * screen has none under that key; the version summary is a fixed literal and is not read from
     * the package.
     */
    private final void updatePreferenceSummaries() {
        Preference appNamePreference = findPreference(getString(R.string.pref_app_name));
        if (appNamePreference != null) {
            appNamePreference.setSummary(getString(R.string.app_name));
        }

        Preference appVersion = findPreference(getString(R.string.pref_app_version));
        if (appVersion != null) {
            appVersion.setSummary("1.0.3");
        }

        Preference contactUsPreference = findPreference(getString(R.string.pref_contact_us));
        if (contactUsPreference != null) {
            contactUsPreference.setSummary(getString(R.string.settings_item_contact_us_summary));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache when the view goes away; if the cache was never created it stays null.
        this.clearViewCache();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // A null preference gives a null key, which equals none of the key strings, so it goes
        // straight to the parent.
        String preferenceKey = preference != null ? preference.getKey() : null;
        if (Intrinsics.areEqual((Object) preferenceKey, (Object) getString(R.string.pref_app_rate))) {
            // Each branch acts only when the screen really holds a preference under that key.
            if (findPreference(getString(R.string.pref_app_rate)) != null) {
                IntentUtils intentUtils = IntentUtils.INSTANCE;
                FragmentActivity activity = this.getActivity();
                // A fragment that is detached from its activity throws NullPointerException here
                // instead of acting.
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                intentUtils.openOwnPlayStore(activity);
            }
        } else if (Intrinsics.areEqual((Object) preferenceKey, (Object) getString(R.string.pref_contact_us))) {
            if (findPreference(getString(R.string.pref_contact_us)) != null) {
                IntentUtils intentUtils = IntentUtils.INSTANCE;
                FragmentActivity activity = this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                intentUtils.sendEmail(activity, R.string.settings_item_contact_us_summary, R.string.settings_item_contact_us_title, R.string.generic_email_application_missing, R.string.app_name);
            }
        } else if (Intrinsics.areEqual((Object) preferenceKey, (Object) getString(R.string.pref_app_share))) {
            if (findPreference(getString(R.string.pref_app_share)) != null) {
                IntentUtils intentUtils = IntentUtils.INSTANCE;
                FragmentActivity activity = this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // Passes a fixed package-name string and three string resource ids to shareText.
                intentUtils.shareText(activity, "com.example.tokify", R.string.settings_item_app_share_intent_subject, R.string.settings_item_app_share_intent_text, R.string.settings_item_app_share_intent_chooser);
            }
        } else if (Intrinsics.areEqual((Object) preferenceKey, (Object) getString(R.string.pref_privacy_policy)) && findPreference(getString(R.string.pref_privacy_policy)) != null) {
            WebviewActivity.Companion companion = WebviewActivity.Companion;
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // The page title comes from resources, while the address is a fixed string.
            String privacyPolicyTitle = this.getString(R.string.settings_item_privacy_policy);
            Intrinsics.checkExpressionValueIsNotNull(privacyPolicyTitle, "getString(R.string.settings_item_privacy_policy)");
            companion.start(activity, "https://www.privacy-site.example/privacy-policy", privacyPolicyTitle);
        }

        // Returns the parent's result even after handling a known key, so the default preference
        // handling still runs.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // Summaries are filled in only while the fragment has an activity, since getString needs
        // an attached context.
        if (activity != null) {
                this.updatePreferenceSummaries();
        }

    }

    private HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

}
