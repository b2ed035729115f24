/*
 * Shows the privacy settings screen from its layout, locked to portrait, with a toolbar whose
 * navigation button ends the activity. The static launch method is how the main settings list
 * opens it.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvofen.exercisetimer.R;

public class PrivacySettingsActivity extends AppCompatActivity {
    Toolbar toolbar;
    Context context;
    public static void launch(Context context){
        context.startActivity(new Intent(context, PrivacySettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);

        context = PrivacySettingsActivity.this;

        //Fix orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Set up toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the support action bar before getSupportActionBar is
        // called below, or that call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one, such as the main
                // settings list.
                finish();
            }
        });
    }
}
