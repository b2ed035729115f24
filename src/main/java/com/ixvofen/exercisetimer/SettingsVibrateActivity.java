/*
 * Vibration settings screen with four switches built by PrefGen, bound to keys 6, 7, 8 and 17 of
 * Configuration.preferenceKeys. Each toggle saves 1 or 0 and does nothing else, and onResume calls
 * refresh so every switch reflects its stored value.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

public class SettingsVibrateActivity extends AppCompatActivity {
    Toolbar toolbar;
    Activity activity;

    PrefGen preferenceGenerator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_settings);

        activity = this;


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
                // Up behaves exactly like Back.
                onBackPressed();
            }
        });



        final LinearLayout settings_container = (LinearLayout) findViewById(R.id.settings_container);

        // No row has a change callback or a render listener, so refresh only sets checked states
        // on this screen.
        preferenceGenerator = new PrefGen(this, settings_container)
                .addSwitch(getString(R.string.options_vibrate_workout), Configuration.preferenceKeys[6])
                .addSwitch(getString(R.string.options_vibrate_exercise), Configuration.preferenceKeys[7])
                .addSwitch(getString(R.string.options_vibrate_countdown), Configuration.preferenceKeys[8])
                .addSwitch(getString(R.string.options_vibrate_start_stop), Configuration.preferenceKeys[17]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this call the switches would not show saved values, because addSwitch does not
        // load them.
        preferenceGenerator.refresh();
    }


}
