/*
 * Small settings screen with one switch for key 12 and a description below it. SettingsActivity
 * renders its skip row subtitle from this same key, so a change made here shows up there once that
 * screen refreshes in its onResume.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

public class SettingsSkipActivity extends AppCompatActivity {
    Toolbar toolbar;
    Activity activity;
    PrefGen preferenceGenerator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        // Same layout as the other settings screens; PrefGen fills settings_container.
        setContentView(R.layout.activity_audio_settings);

        activity = this;


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.options_show_skip));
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

        // The switch has no change callback, so a toggle only saves 1 or 0.
        preferenceGenerator = new PrefGen(this, settings_container)
                .addSwitch(getString(R.string.options_show_skip), Configuration.preferenceKeys[12])
                .addDescription(R.string.options_show_skip_desc);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the switch from its stored value, which addSwitch does not load.
        preferenceGenerator.refresh();
    }


}
