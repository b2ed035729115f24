/*
 * Top-level settings screen whose rows PrefGen builds into settings_container: section headers,
 * links to the audio, vibrate and skip sub-screens, one number input, and several switches, each
 * bound to an entry of Configuration.preferenceKeys. The sub-screens change values that this
 * screen displays, so onResume calls refresh to reload the switches and re-run the render
 * callbacks after the user returns. Toggling the key 13 switch restarts the app from MainActivity.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingsActivity extends AppCompatActivity {
    Toolbar toolbar;
    Activity activity;
    PrefGen preferenceGenerator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, ahead of any view inflation.
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        // All four settings screens share this layout; only the toolbar title and the rows differ.
        setContentView(R.layout.activity_audio_settings);

        // Kept for the anonymous listeners below, where this refers to the listener and not the
        // activity.
        activity = this;


        // Locked to portrait, so rotating the device does not recreate the activity and rebuild
        // the rows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.settings));
        setSupportActionBar(toolbar);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Up arrow acts as Back and returns to whichever screen opened this one.
                onBackPressed();
            }
        });

        final LinearLayout settings_container = (LinearLayout) findViewById(R.id.settings_container);

        // Rows appear in call order; the result is kept so that onResume can call refresh.
        preferenceGenerator = new PrefGen(this, settings_container)
                .addSubHeader(R.string.options_notification_title)
                .addOpenIntent(R.string.options_audio_title, R.string.options_audio_subtitle, SettingsAudioActivity.class)
                .addOpenIntent(R.string.options_vibrate_title, R.string.options_vibrate_subtitle, SettingsVibrateActivity.class)
                .addSubHeader(R.string.options_workout_title)
                .addIntegerInput(R.string.options_preparation_time, R.string.options_preparation_time_dialog_title, R.string.options_preparation_time_dialog_text, R.string.options_preparation_time, Configuration.preferenceKeys[9], new RenderListener() {
                    @Override
                    public void onRender(View view) {
                        // Replaces the plain number with the stored value of key 9 followed by the
                        // localized seconds word, for example 10 seconds.
                        TextView textView = (TextView) view;
                        textView.setText(preferenceGenerator.loadPref(Configuration.preferenceKeys[9]) + " " + activity.getString(R.string.seconds));
                    }
                })
                .addSwitch(getString(R.string.options_show_description), Configuration.preferenceKeys[10])
                .addSwitch(getString(R.string.options_show_next_workout), Configuration.preferenceKeys[11])
                .addOpenIntent(R.string.options_show_skip, R.string.options_audio_subtitle, SettingsSkipActivity.class, new RenderListener() {
                    @Override
                    public void onRender(View view) {
                        TextView textView = (TextView) view;
                        // Reads key 12, the same key the switch in SettingsSkipActivity writes, so
                        // after returning from that screen refresh updates this subtitle.
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[12], activity)) {
                            textView.setText(activity.getString(R.string.options_show_skip_on));
                        } else {
                            textView.setText(activity.getString(R.string.options_show_skip_off));
                        }
                    }
                })
                .addSwitch(getString(R.string.options_show_workout_finished), Configuration.preferenceKeys[18])
                .addSubHeader(R.string.options_wake_title)
                .addSwitch(getString(R.string.options_wake_text), Configuration.preferenceKeys[5])
                .addSubHeader(R.string.options_theme_title)
                .addSwitch(getString(R.string.options_theme_text), Configuration.preferenceKeys[13], new PreferenceChangedListener() {
                    @Override
                    public void onChange(View view, boolean newValue) {

                        // This runs on a toggle in either direction and before PrefGen saves the
                        // new value, which still happens after this returns. Finishing this screen
                        // and starting MainActivity with NEW_TASK and CLEAR_TASK clears the old
                        // back stack, so every screen is created again.
                        activity.finish();
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all rows from preferences, because the sub-screens may have changed them while
        // this screen was in the background.
        preferenceGenerator.refresh();
    }


}
