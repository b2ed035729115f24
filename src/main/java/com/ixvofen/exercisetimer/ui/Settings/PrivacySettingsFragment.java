/*
 * Inflates the privacy preference screen and wires its two entries, one to an in-app web page and
 * one to the ad consent form. It then tints every leaf preference icon with the primary color. The
 * click handlers run later and read the context field that onCreatePreferences sets.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import app.core.AdManager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.WebActivity;

public class PrivacySettingsFragment extends PreferenceFragmentCompat {

    Context context;
    /**
     * Walks the preference tree depth first. Groups are only recursed into, so a category's own
     * icon stays untinted. Each leaf icon that is not null gets the color with SRC_IN, which keeps
     * the icon's shape and alpha but replaces its colors.
     */
    private static void tintPreferences(Preference preference, int color) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                tintPreferences(group.getPreference(i), color);
            }
        } else {
            Drawable icon = preference.getIcon();
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.privacy_settings, rootKey);

        context = getActivity();

        // The key must exist in privacy_settings.xml, because findPreference returns null
        // otherwise and the next line throws.
        Preference privacyPolicyPref = findPreference("pref_privacy_policy");
        privacyPolicyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                WebActivity.start(context, "https://www.vendor.example/app/privacypolicy", getString(R.string.pref_privacy_policy_title));
                // Returning false leaves the click unconsumed, so the preference framework's
                // default handling, such as an intent declared on the preference, still runs.
                return false;
            }
        });

        Preference privacyOptionsPref = findPreference("pref_privacy_options");
        privacyOptionsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                AdManager.showPrivacyOptionsForm(getActivity());
                return false;
            }
        });

        // Tinting runs last, against the fully inflated screen, so every leaf icon from the XML
        // gets the primary color.
        int selected = ContextCompat.getColor(context, R.color.primary);
        tintPreferences(getPreferenceScreen(), selected);
    }

}
