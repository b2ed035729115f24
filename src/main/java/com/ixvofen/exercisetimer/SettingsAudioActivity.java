/*
 * Audio settings screen with two bell switches and three voice switches, built with PrefGen into
 * the shared settings layout. Turning any voice switch on calls openTTSSettings, which sets key 16
 * and offers to open the system text-to-speech settings; turning one off only saves it. onResume
 * calls refresh so the switches show their stored values, and because refresh suppresses switch
 * callbacks, that reload never reopens the dialog.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class SettingsAudioActivity extends AppCompatActivity {
    Toolbar toolbar;
    Activity activity;

    PrefGen preferenceGenerator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_settings);

        // Kept so the dialog and its callbacks can reach the activity from inside anonymous
        // classes.
        activity = this;


        // Portrait is locked, so rotation never rebuilds the switch rows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.options_audio_title));
        setSupportActionBar(toolbar);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        final LinearLayout settings_container = (LinearLayout) findViewById(R.id.settings_container);

        // Key indices do not follow row order; each switch writes the key given to it, for example
        // the read-countdown row writes key 4.
        preferenceGenerator = new PrefGen(this, settings_container)
        .addSubHeader(R.string.options_audio_bell_title)
        .addSwitch(getString(R.string.options_exercise_bell_text), Configuration.preferenceKeys[0])
        .addSwitch(getString(R.string.options_workout_bell_text), Configuration.preferenceKeys[1])
        .addSubHeader(R.string.options_audio_voice_title)
        .addSwitch(getString(R.string.options_read_countdown), Configuration.preferenceKeys[4], new PreferenceChangedListener() {
            @Override
            public void onChange(View view, boolean newValue) {
                // newValue is the switch's state after the toggle, so only turning the switch on
                // opens the dialog.
                if (newValue) {
                    openTTSSettings();
                }
            }
        })
        .addSwitch(getString(R.string.options_read_next), Configuration.preferenceKeys[3], new PreferenceChangedListener() {
            @Override
            public void onChange(View view, boolean newValue) {
                if (newValue) {
                    openTTSSettings();
                }
            }
        })
                .addSwitch(getString(R.string.options_read_half_time), Configuration.preferenceKeys[2], new PreferenceChangedListener() {
                    @Override
                    public void onChange(View view, boolean newValue) {
                        if (newValue) {
                            openTTSSettings();
                        }
                    }
                });
    }

    public void openTTSSettings() {
        // Key 16 is set to 1 as soon as the dialog is offered, before the user presses either
        // button.
        PrefGen.setPref(Configuration.preferenceKeys[16], true, activity);
        new MaterialDialog.Builder(activity)
                .title(R.string.voice_title)
                .content(R.string.voice_desc)
                .positiveText(R.string.voice_ok)
                .theme(Theme.LIGHT)
                .negativeText(R.string.voice_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // From API 14 on, the public settings action is used; older releases get
                        // an explicit component inside the system settings app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            final Intent intent = new Intent();
                            intent.setAction("com.android.settings.TTS_SETTINGS");
                            // Opens the system settings in a task separate from this app.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            final Intent intent = new Intent();
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }

                    // Cancel only closes the dialog; the voice switch stays on.
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the switches from preferences on return, for example after coming back from the
        // system text-to-speech settings.
        preferenceGenerator.refresh();
    }


}
