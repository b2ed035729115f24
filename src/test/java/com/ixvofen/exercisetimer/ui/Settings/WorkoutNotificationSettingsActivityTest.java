/*
 * Checks that the alert settings screen shows a stored vibration flag and writes its switches to
 * the timer preference keys.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutNotificationSettingsActivityTest {

    @Test
    public void showsStoredAlertsAndSavesUnderTheTimerKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the exercise vibration flag is stored before the screen is built.
        PreferenceStore.putBoolean(app, true, AppPreferences.optionsVibrateExercise);

        WorkoutNotificationSettingsActivity activity = Robolectric.buildActivity(WorkoutNotificationSettingsActivity.class).setup().get();

        assertTrue(((ToggleButton) activity.findViewById(R.id.toggle_exercise_vibrate)).getState());
        // Nothing was stored for exercise sound, so its toggle reads off.
        assertFalse(((ToggleButton) activity.findViewById(R.id.toggle_exercise_sound)).getState());

        ((Switch) activity.findViewById(R.id.tts_lowers_music_switch)).setChecked(true);
        // The write happens inside setChecked, so it can be read back straight away; the switch
        // with id tts_lowers_music_switch writes optionsVoiceEnabled.
        assertTrue(PreferenceStore.getBoolean(app, AppPreferences.optionsVoiceEnabled));
        ((Switch) activity.findViewById(R.id.tts_show_rep_switch)).setChecked(true);
        // The rep read-out switch writes enableReadExerciseRepsVoice in the same synchronous way.
        assertTrue(PreferenceStore.getBoolean(app, AppPreferences.enableReadExerciseRepsVoice));
    }
}
