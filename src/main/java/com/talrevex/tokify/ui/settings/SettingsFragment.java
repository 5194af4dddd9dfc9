package com.talrevex.tokify.ui.settings;

import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v7.preference.Preference;
import android.support.v7.preference.g;

import app.util.IntentUtils;

import com.talrevex.ankit.views.WebviewActivity;
import com.talrevex.tokify.R;

import java.util.HashMap;

public final class SettingsFragment extends g {

    /**
     * Each preference is found by a key held in string resources, and a missing preference is
     * skipped. The version summary is a fixed literal and is not read from the installed package.
     */
    private final void updatePreferenceSummaries() {
        Preference appNamePreference = a(a(R.string.pref_app_name));
        if (appNamePreference != null) {
            appNamePreference.a(a(R.string.app_name));
        }

        Preference appVersion = a(a(R.string.pref_app_version));
        if (appVersion != null) {
            appVersion.a("1.0.3");
        }

        Preference contactUsPreference = a(a(R.string.pref_contact_us));
        if (contactUsPreference != null) {
            contactUsPreference.a(a(R.string.settings_item_contact_us_summary));
        }

    }

    @Override
    public void O() {
        super.O();
        this.clearViewCache();
    }

    /**
     * Preferences always come from R.xml.preferences; rootKey is not used.
     */
    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        d(R.xml.preferences);
    }

    /**
     * Compares the clicked key with each key resource in turn, so at most one action runs. A null
     * preference gives a null key. Every branch needs an attached activity: without one, throw
     * null raises a NullPointerException.
     */
    @Override
    public boolean a(Preference preference) {
        String preferenceKey = preference != null ? preference.s() : null;
        if (d.q.d.g.a((Object) preferenceKey, (Object) a(R.string.pref_app_rate))) {
            if (a(a(R.string.pref_app_rate)) != null) {
                IntentUtils intentUtils = IntentUtils.INSTANCE;
                h activity = this.d();
                if (activity == null) {
                    d.q.d.g.a();
                    throw null;
                }

                d.q.d.g.a(activity, "activity!!");
                intentUtils.openOwnPlayStore(activity);
            }
        } else if (d.q.d.g.a((Object) preferenceKey, (Object) a(R.string.pref_contact_us))) {
            if (a(a(R.string.pref_contact_us)) != null) {
                IntentUtils intentUtils = IntentUtils.INSTANCE;
                h activity = this.d();
                if (activity == null) {
                    d.q.d.g.a();
                    throw null;
                }

                d.q.d.g.a(activity, "activity!!");
                intentUtils.sendEmail(activity, R.string.settings_item_contact_us_summary, R.string.settings_item_contact_us_title, R.string.generic_email_application_missing, R.string.app_name);
            }
        } else if (d.q.d.g.a((Object) preferenceKey, (Object) a(R.string.pref_app_share))) {
            if (a(a(R.string.pref_app_share)) != null) {
                IntentUtils intentUtils = IntentUtils.INSTANCE;
                h activity = this.d();
                if (activity == null) {
                    d.q.d.g.a();
                    throw null;
                }

                d.q.d.g.a(activity, "activity!!");
                // The package name literal is passed along with the subject, text and chooser
                // resources.
                intentUtils.shareText(activity, "com.example.tokify", R.string.settings_item_app_share_intent_subject, R.string.settings_item_app_share_intent_text, R.string.settings_item_app_share_intent_chooser);
            }
        } else if (d.q.d.g.a((Object) preferenceKey, (Object) a(R.string.pref_privacy_policy)) && a(a(R.string.pref_privacy_policy)) != null) {
            WebviewActivity.Companion companion = WebviewActivity.Companion;
            h activity = this.d();
            if (activity == null) {
                d.q.d.g.a();
                throw null;
            }

            d.q.d.g.a(activity, "activity!!");
            String privacyPolicyTitle = this.a(R.string.settings_item_privacy_policy);
            d.q.d.g.a(privacyPolicyTitle, "getString(R.string.settings_item_privacy_policy)");
            // Mask 56 leaves the three boolean flags at their default values
            WebviewActivity.Companion.start$default(companion, activity, "https://www.privacy-site.example/privacy-policy", privacyPolicyTitle, false, false, false, 56, null);
        }

        return super.a((Preference) i0());
    }

    /**
     * Summaries are filled in only when an activity is attached.
     */
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        h activity = this.d();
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
