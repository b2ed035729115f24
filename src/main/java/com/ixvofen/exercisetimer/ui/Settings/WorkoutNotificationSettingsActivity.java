/*
 * Edits the workout notification and voice options. The screen has eighteen toggle buttons, each
 * tied by index to one boolean key, a bell type picker with a label, three switches, a row that
 * opens the system text-to-speech settings, and a volume slider. onCreate restores each control
 * from PreferenceStore, and each control writes its new value back as soon as it changes, so
 * nothing is saved on exit. All the toggles use the same kind of listener, which finds the
 * toggle's key through the view's tag.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.config.AppUtils;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import com.google.android.material.slider.Slider;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.ToggleButton;

public class WorkoutNotificationSettingsActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;

    /**
     * The size must match both the number of toggles looked up below and the length of
     * preferenceKeys. The restore loop runs to dayToggles.length, so an unassigned entry throws a
     * NullPointerException and a shorter key array throws out of bounds.
     */
    ToggleButton[] dayToggles = new ToggleButton[18];
    View pickerButton;
    TextView selectedLabel;
    /**
     * Loaded from R.array.exercise_label_options and indexed by the stored bell type.
     */
    String[] optionLabels;
    ExerciseSettingPickerDialog optionPicker;
    Slider volumeSlider;
    Switch soundSwitch, vibrateSwitch, reminderSwitch;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WorkoutNotificationSettingsActivity.class));
    }

    /**
     * The option is used as a direct array index, so a stored or picked value outside 0 to
     * optionLabels.length minus one throws ArrayIndexOutOfBoundsException.
     */
    void showSelectedLabel(int option) {
        selectedLabel.setText(optionLabels[option]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_notification_settings);

        context = WorkoutNotificationSettingsActivity.this;

        //Set up toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        optionLabels = context.getResources().getStringArray(R.array.exercise_label_options);
        dayToggles[0] = findViewById(R.id.toggle_exercise_vibrate);
        dayToggles[1] = findViewById(R.id.toggle_exercise_sound);
        dayToggles[2] = findViewById(R.id.toggle_next_exercise);
        dayToggles[3] = findViewById(R.id.toggle_count_vibrate);
        dayToggles[4] = findViewById(R.id.toggle_count_sound);
        dayToggles[5] = findViewById(R.id.toggle_count_voice);
        dayToggles[6] = findViewById(R.id.toggle_half_vibrate);
        dayToggles[7] = findViewById(R.id.toggle_half_sound);
        dayToggles[8] = findViewById(R.id.toggle_half_voice);
        dayToggles[9] = findViewById(R.id.toggle_lap_vibrate);
        dayToggles[10] = findViewById(R.id.toggle_lap_sound);
        dayToggles[11] = findViewById(R.id.toggle_lap_voice);
        dayToggles[12] = findViewById(R.id.toggle_workout_vibrate);
        dayToggles[13] = findViewById(R.id.toggle_workout_sound);
        dayToggles[14] = findViewById(R.id.toggle_workout_voice);
        dayToggles[15] = findViewById(R.id.toggle_startstop_vibrate);
        dayToggles[16] = findViewById(R.id.toggle_startstop_sound);
        dayToggles[17] = findViewById(R.id.toggle_startstop_voice);
        pickerButton = findViewById(R.id.picker_button);
        selectedLabel = findViewById(R.id.selected_label);
        soundSwitch = findViewById(R.id.tts_lowers_music_switch);
        vibrateSwitch = findViewById(R.id.tts_wake_screen_switch);

        //Restore state
        final int slotIndex0 = 0, slotIndex1 = 1, slotIndex2 = 2, slotIndex3 = 3, slotIndex4 = 4, slotIndex5 = 5, slotIndex6 = 6, slotIndex7 = 7,
                slotIndex8 = 8, slotIndex9 = 9, slotIndex10 = 10, slotIndex11 = 11, slotIndex12 = 12, slotIndex13 = 13, slotIndex14 = 14, slotIndex15 = 15,
                slotIndex16 = 16, slotIndex17 = 17;
        // Key i belongs to dayToggles[i], and the trailing comments mark the index ranges. For
        // example, index 4 is the count sound toggle and stores optionsCountdownBell, and index 17
        // is the start/stop voice toggle.
        final String[] preferenceKeys = new String[]{
                AppPreferences.optionsVibrateExercise, AppPreferences.optionsExerciseBellText, AppPreferences.optionsReadNextExercise,//0-2
                AppPreferences.optionsVibrateCountdown, AppPreferences.optionsCountdownBell, AppPreferences.optionsVoiceText,// 3-5
                AppPreferences.optionsHalfTimeVibrate, AppPreferences.optionsHalfTimeBell, AppPreferences.optionsReadHalfTime,//6-8
                AppPreferences.optionsNewLapVibrate, AppPreferences.optionsNewLapBell, AppPreferences.optionsReadNewLap,//9-11
                AppPreferences.optionsVibrateWorkout, AppPreferences.optionsWorkoutBellText, AppPreferences.optionsWorkoutFinishVoice,//12-14
                AppPreferences.optionsVibrateStartStop, AppPreferences.optionsStartStopBell, AppPreferences.optionsStartStopVoice};//15-17
        for (int i = 0; i < dayToggles.length; i++) {
            // The state is restored before the click listener is attached, so restoring does not
            // trigger a write.
            dayToggles[i].setState(PreferenceStore.getBoolean(context, preferenceKeys[i]));
            // The tag carries the index into the listener. The loop counter itself cannot be
            // captured by the anonymous class because it is not effectively final.
            dayToggles[i].setTag(i);
            dayToggles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // Saves whatever getState reports at click time. For example, tapping
                    // dayToggles[9] writes its state to optionsNewLapVibrate.
                    PreferenceStore.putBoolean(context, dayToggles[i].getState(), preferenceKeys[i]);
                }
            });
        }

        //Picker button
        showSelectedLabel(PreferenceStore.getInt(context, AppPreferences.optionsBellType));
        // The listener reads optionPicker only when clicked, and the dialog is created a few lines
        // below. This works because no click is handled before onCreate returns, so the dialog
        // must stay assigned within onCreate.
        pickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is reset to the stored value on every open, so a choice that was not
                // confirmed earlier is not shown again.
                optionPicker.setSelectedValue(PreferenceStore.getInt(context, AppPreferences.optionsBellType));
                optionPicker.show();
            }
        });
        //value picker
        optionPicker = new ExerciseSettingPickerDialog(context, new ExerciseSettingPickerDialog.ValueListener() {
            @Override
            public void onValueSelected(int option) {
                // Stores the choice and then refreshes the label, so the label always shows the
                // stored bell type.
                PreferenceStore.putInt(context, option, AppPreferences.optionsBellType);
                showSelectedLabel(option);
            }

            @Override
            public void onCancel() {

            }
        });

        // Switches
        soundSwitch.setChecked(PreferenceStore.getBoolean(context, AppPreferences.optionsVoiceEnabled));
        // This switch is bound to the tts_lowers_music_switch view and stores optionsVoiceEnabled.
        // It is restored before its listener is attached.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, AppPreferences.optionsVoiceEnabled);
            }
        });
        vibrateSwitch.setChecked(PreferenceStore.getBoolean(context, AppPreferences.optionsVoiceLowersMusicVolume));
        // This switch is bound to the tts_wake_screen_switch view and stores
        // optionsVoiceLowersMusicVolume.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, AppPreferences.optionsVoiceLowersMusicVolume);
            }
        });

        // This switch is looked up here rather than with the other views, just before it is
        // restored.
        reminderSwitch = findViewById(R.id.tts_show_rep_switch);
        reminderSwitch.setChecked(PreferenceStore.getBoolean(context, AppPreferences.enableReadExerciseRepsVoice));
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, AppPreferences.enableReadExerciseRepsVoice);
            }
        });

        LinearLayout voiceContainer = (LinearLayout) findViewById(R.id.tts_voice_button);
        voiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the system text-to-speech settings through AppUtils. This row stores
                // nothing.
                AppUtils.openTtsSettings(context);
            }
        });

        //Volume Slider
        volumeSlider = findViewById(R.id.slider);
        // When no volume has been stored, the slider starts at 100. The value is set before the
        // listener is added, so restoring it writes nothing.
        volumeSlider.setValue(PreferenceStore.getIntWithDefault(context, AppPreferences.bellVoiceVolume, 100).intValue());
        volumeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The float is truncated to an int on each change, so 72.6 stores 72. Every change
                // the slider reports is written, not only the final one.
                PreferenceStore.putInt(context, (int) value, AppPreferences.bellVoiceVolume);
            }
        });
    }

}
