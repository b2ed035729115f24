package com.ixvofen.exercisetimer.ui.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Test
    public void listsTheSettingsAndOpensTheWorkoutOptions() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);

        for (String key : new String[]{"pref_profile", "pref_privacy", "pref_workout_settings", "pref_import_export", "pref_version"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        assertEquals("7.078", fragment.findPreference("pref_version").getSummary().toString());

        Preference workout = fragment.findPreference("pref_workout_settings");
        workout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutSettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
