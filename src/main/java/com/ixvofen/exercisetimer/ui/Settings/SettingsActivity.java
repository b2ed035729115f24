/*
 * Hosts the main settings list in a portrait-locked activity with a toolbar that closes it.
 * Activity results and permission results delivered to this activity are passed to each attached
 * SettingsFragment. That fragment hands them to its import/export helper and checks the activity
 * results for a logout from the profile editor.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ixvofen.exercisetimer.R;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    Toolbar toolbar;

    Context context;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    //Forward to settings fragment to pass results to importExport helper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments lists only fragments currently added to this activity's support fragment
        // manager. If none of them is a SettingsFragment, the result goes no further than the
        // super call.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SettingsFragment)
                ((SettingsFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        context = SettingsActivity.this;

        //Fix orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Set up toolbar
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before the getSupportActionBar calls below, which would
        // otherwise return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //Forward to settings fragment to pass results to importExport helper
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every matching fragment receives the same request code and arrays, because the loop does
        // not stop at the first match.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SettingsFragment)
                ((SettingsFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
