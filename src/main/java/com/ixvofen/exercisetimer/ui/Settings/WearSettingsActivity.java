/*
 * Holds the watch options screen: two switches backed by PreferenceStore, one of them shown
 * inverted, and a toolbar that closes the screen. The static launch method does not start this
 * activity, so onCreate runs only when the activity is started by some other route. On creation it
 * also asks WearSyncManager for the connected nodes.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dialogs.DialogHelper;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.wear.WearSyncManager;

import com.ixvofen.exercisetimer.R;

import java.util.Set;

public class WearSettingsActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Created in onCreate only to run the node query. Nothing else in this class uses it
     * afterwards.
     */
    WearSyncManager wearClient;
    Switch wearSwitchOne, wearSwitchTwo;
    Context context;

    // Shows a message instead of opening this screen
    public static void launch(Context context) {
        DialogHelper.showMessage(context, R.string.wear_settings_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_settings);

        context = WearSettingsActivity.this;

        //Fix orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        wearClient = new WearSyncManager(context);
        wearClient.getConnectedNodes(new WearSyncManager.ConnectedNodesCallback() {
            @Override
            public void onNodesFound(int num, Set nodes) {
                // result not used here
            }
        });

        //Set up toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Setting the title from code replaces the label the action bar would otherwise show for
        // this activity.
        getSupportActionBar().setTitle(R.string.activity_wear_settigns_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wearSwitchOne = (Switch) findViewById(R.id.wear_switch_one);
        // Switch one shows the opposite of wearStartWorkoutImmediately, so a stored true displays
        // as off. setChecked runs before the listener is attached, so restoring the state writes
        // nothing back.
        wearSwitchOne.setChecked(!PreferenceStore.getBoolean(context, AppPreferences.wearStartWorkoutImmediately));
        wearSwitchOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The value is negated again on save. For example, turning the switch on stores
                // false, so the displayed and stored values always stay opposites.
                PreferenceStore.putBoolean(context, !checked, AppPreferences.wearStartWorkoutImmediately);
            }
        });

        wearSwitchTwo = (Switch) findViewById(R.id.wear_switch_two);
        // Switch two maps directly: checked equals the stored wearAlwaysShowNextExercise. Its
        // listener is also attached after the restore, so restoring writes nothing back.
        wearSwitchTwo.setChecked(PreferenceStore.getBoolean(context, AppPreferences.wearAlwaysShowNextExercise));
        wearSwitchTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Each change is written at once, so there is nothing to save when the screen
                // closes.
                PreferenceStore.putBoolean(context, checked, AppPreferences.wearAlwaysShowNextExercise);
            }
        });
    }
}
