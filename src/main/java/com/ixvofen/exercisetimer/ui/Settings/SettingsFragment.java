/*
 * Builds the main settings list from settings.xml and binds a click handler to each entry. The
 * entries cover profile editing, the subscriptions page, the privacy, workout and watch
 * sub-screens, import/export, two social pages and the terms page. onCreatePreferences creates an
 * AnalyticsTracker and a WorkoutFileHandler that the click handlers and result callbacks share, so
 * those callbacks rely on it having run first. Results arrive through SettingsActivity. Successful
 * ones go to the import/export helper, and a logout flag from the profile editor under request
 * code 123 clears the stored user and calls DataResetter.clearAll.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import api.UserService;
import app.config.AnalyticsTracker;
import app.config.AppConstants;
import app.drasalia.DataResetter;
import app.drasalia.WorkoutFileHandler;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.EditProfileActivity;
import com.ixvofen.exercisetimer.ui.WebActivity;

public class SettingsFragment extends PreferenceFragmentCompat {


    /**
     * Holds the host activity, captured once in onCreatePreferences. The launch calls and the tint
     * color lookup use it.
     */
    Context context;
    AnalyticsTracker analytics;
    /**
     * Created in onCreatePreferences and used by the import/export entry and by both result
     * callbacks. A callback that runs before creation would find it null.
     */
    WorkoutFileHandler importExport;

    /**
     * Recurses into groups without tinting their own icons, and applies the color with SRC_IN to
     * each leaf icon that is not null.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded whatever its request code, so the helper is left to
        // tell its own requests apart.
        importExport.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);

        context = getActivity();

        //Analytics
        analytics = new AnalyticsTracker((FragmentActivity) context);

        //Import /Export
        importExport = new WorkoutFileHandler(getActivity());

        Preference profilePref = findPreference("pref_profile");
        profilePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The 123 here is the request code that onActivityResult checks for the logout
                // flag, so the two values must stay equal.
                EditProfileActivity.launch(getActivity(), 123);
                // Returning false leaves the click unconsumed, so the framework's default handling
                // for the preference still runs afterwards.
                return false;
            }
        });

        Preference managePlanPref = findPreference("pref_manage_subscriptions");
        managePlanPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the subscriptions page through whatever app handles a view intent for that
                // address.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(i);
                return false;
            }
        });

        Preference privacyPref = findPreference("pref_privacy");
        privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Launches through the stored activity context rather than calling getActivity
                // again.
                PrivacySettingsActivity.launch(context);
                return false;
            }
        });

        Preference workoutPref = findPreference("pref_workout_settings");
        workoutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                WorkoutSettingsActivity.launch(context);
                return false;
            }
        });

        Preference watchPref = findPreference("pref_wear_settings");
        watchPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // WearSettingsActivity.launch only shows a message dialog, so this entry never
                // opens the watch settings screen itself.
                WearSettingsActivity.launch(context);
                return false;
            }
        });

        Preference importPref = findPreference("pref_import_export");
        importPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The dialog and everything after it belong to WorkoutFileHandler. Its file and
                // permission results come back through the two callbacks in this class.
                importExport.showOptionsDialog();
                return false;
            }
        });

        Preference fbPref = findPreference("pref_facebook");
        fbPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openFacebookPage();
                return false;
            }
        });

        Preference twitterPref = findPreference("pref_twitter");
        twitterPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openTwitterPage();
                return false;
            }
        });

        Preference termsPref = findPreference("pref_terms");
        termsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                WebActivity.start(context, "https://www.vendor.example/app/terms", getString(R.string.pref_terms_summary));
                return false;
            }
        });

        Preference versionPref = findPreference("pref_version");
        // The version summary is a fixed string set from code, not read from package information.
        versionPref.setSummary("7.078");

        int selected = ContextCompat.getColor(context, R.color.primary);
        tintPreferences(getPreferenceScreen(), selected);
    }

    public void openFacebookPage() {
        // Records the open with the labels Browser and settings before the intent is started.
        analytics.trackFacebookOpen("Browser", "settings");
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(AppConstants.facebookUrl));
        startActivity(webIntent);
    }

    public void openTwitterPage() {
        analytics.trackTwitterOpen();
        try {
            // Any exception from startActivity is caught and ignored, for example an
            // ActivityNotFoundException when no app handles the intent. The click then has no
            // visible effect.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/vendor_example")));
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //pass result to import helper
        if (resultCode == Activity.RESULT_OK) {
            importExport.onActivityResult(requestCode, resultCode, data);
        }
        // The profile editor's logout leaves the sign-out to this screen, its caller.
        if (requestCode == 123 && data != null && data.getBooleanExtra(EditProfileActivity.ARG_LOGOUT, false)) {
            new UserService(getContext()).clearUser();
            // clearAll gets a callback that ignores its result, so this screen does not react when
            // the reset finishes.
            new DataResetter(getActivity().getApplication()).clearAll(result -> { });
        }
    }
}
