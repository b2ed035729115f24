/*
 * Builds a SettingsOptionList of three bell titles inside settings_container, bound to the setting
 * Constants.SETTINGS[20]. Each tap previews a sound through SoundPlayer, passing the tapped
 * option's position. onResume calls refresh on the list every time the screen returns to the
 * foreground.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvofen.helpers.SoundPlayer;
import com.ixvofen.settings.OnOptionClickListener;
import com.ixvofen.settings.SettingsOptionList;

/**
 * This activity shows a list of bell types to chose from
 */
public class SettingsBellTypeActivity extends AppCompatActivity {

    Activity activity;
    Toolbar toolbar;
    SoundPlayer soundPlayer;
    SettingsOptionList bellTypeSelector;
    /**
     * Order matters: an option's position, 0 to 2, is the value the click handler passes to
     * soundPlayer.play.
     */
    public static int[] bellTypeTitles={
            R.string.options_bell_type_classic,
            R.string.options_bell_type_modern,
            R.string.options_bell_type_yoga
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.prepareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_bell_settings);
        activity = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        soundPlayer=new SoundPlayer(activity);

        toolbar =(Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.options_bell_type_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The fixed length 3 must match bellTypeTitles.length, or a longer title array would
        // overflow titles in the loop below.
        String[] titles=new String[3];
        for (int iter=0;iter<bellTypeTitles.length;iter++) {
        titles[iter]= getString(bellTypeTitles[iter]);
        }

        LinearLayout container= findViewById(R.id.settings_container);
        bellTypeSelector=new SettingsOptionList(this,container)
                .addOptions(titles,Constants.SETTINGS[20], new OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View v, int position) {
                        if(soundPlayer!=null)
                        {
                            // position is the index of the tapped title, counted in bellTypeTitles
                            // order.
                            soundPlayer.play(1,position);
                        }
                    }
                });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // bellTypeSelector is set in onCreate, which always runs before onResume, so it is
        // non-null here.
        bellTypeSelector.refresh();
    }
}
