/*
 * Shows the workout options screen: a horizontal theme list, five switches and a plus/minus editor
 * for the preparation time. Each control is restored from PreferenceStore and saved as soon as it
 * changes. A row opens the notification settings screen. On creation the screen logs itself to
 * analytics and queries WearSyncManager for connected nodes.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AnalyticsTracker;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.wear.WearSyncManager;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.PlusMinusEditview;

import java.util.Set;

public class WorkoutSettingsActivity extends AppCompatActivity {
    Switch switchOne, switchTwo, switchThree, switchFour, switchFive;
    ImageView plusButton, minusButton;
    PlusMinusEditview valueEditor;
    /**
     * Highlights the selected theme. The index passed to its click listener is what gets stored as
     * optionsTheme.
     */
    WorkoutThemeAdapter workoutAdapter;
    Toolbar toolbar;
    Context context;
    WearSyncManager wearClient;
    AnalyticsTracker analytics;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WorkoutSettingsActivity.class));
    }

    /**
     * The list and its horizontal layout manager are created in onCreate.
     */
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_settings);

        context = WorkoutSettingsActivity.this;

        //Fix orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Analytics
        analytics = new AnalyticsTracker(this);
        // Logged on every creation of the activity, not only the first time it is opened.
        analytics.logScreen("workout settings screen");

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

        wearClient = new WearSyncManager(context);
        wearClient.getConnectedNodes(new WearSyncManager.ConnectedNodesCallback() {
            @Override
            public void onNodesFound(int num, Set nodes) {
                // result not used here
            }
        });

        ConstraintLayout soundButton = findViewById(R.id.sound_button);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notification settings screen, whose controls write to the same
                // PreferenceStore.
                WorkoutNotificationSettingsActivity.launch(context);
            }
        });

        //Theme
        recyclerView = findViewById(R.id.layout_recyclerview);
        workoutAdapter = new WorkoutThemeAdapter(this);
        workoutAdapter.setOnItemClickListener(new WorkoutThemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Stores the clicked index first and then moves the highlight, so the stored theme
                // and the shown selection agree after each click.
                PreferenceStore.putInt(context, index, AppPreferences.optionsTheme);
                workoutAdapter.setSelectedIndex(index);
            }
        });
        recyclerView.setAdapter(workoutAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The initial highlight comes from the stored optionsTheme. This call goes straight to the
        // adapter rather than through the click listener, so it writes nothing.
        workoutAdapter.setSelectedIndex(PreferenceStore.getInt(context, AppPreferences.optionsTheme));

        switchOne = findViewById(R.id.options_switch_one);
        // For all five switches, setChecked runs before the listener is attached, so restoring
        // writes nothing back.
        switchOne.setChecked(PreferenceStore.getBoolean(context, AppPreferences.optionsShowNextWorkout));
        switchOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, (AppPreferences.optionsShowNextWorkout));
            }
        });

        switchTwo = findViewById(R.id.options_switch_two);
        switchTwo.setChecked(PreferenceStore.getBoolean(context, AppPreferences.optionsWakeText));
        switchTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, AppPreferences.optionsWakeText);
            }
        });

        switchThree = findViewById(R.id.options_switch_three);
        switchThree.setChecked(PreferenceStore.getBoolean(context, AppPreferences.optionsFullscreenTouch));
        switchThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, AppPreferences.optionsFullscreenTouch);
            }
        });

        switchFour = findViewById(R.id.options_switch_four);
        // Switch four is inverted: it shows checked when optionsHideWorkoutFinishScreen is false,
        // meaning the finish screen is shown.
        switchFour.setChecked(!PreferenceStore.getBoolean(context, AppPreferences.optionsHideWorkoutFinishScreen));
        switchFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Turning the switch off stores true for optionsHideWorkoutFinishScreen, and
                // turning it on stores false.
                PreferenceStore.putBoolean(context, !checked, AppPreferences.optionsHideWorkoutFinishScreen);
            }
        });

        switchFive = findViewById(R.id.options_switch_five);
        // Switch five is not inverted: checked means optionsHideWorkoutOverviewScreen is true. The
        // two hide options therefore read in opposite directions on screen.
        switchFive.setChecked(PreferenceStore.getBoolean(context, AppPreferences.optionsHideWorkoutOverviewScreen));
        switchFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceStore.putBoolean(context, checked, AppPreferences.optionsHideWorkoutOverviewScreen);
            }
        });

        valueEditor = findViewById(R.id.preparation_editview);
        minusButton = findViewById(R.id.minus_button);
        plusButton = findViewById(R.id.plus_button);
        // The editor gets its plus and minus image views here and handles their presses itself.
        // The listener receives each resulting value.
        valueEditor.setPlus(plusButton);
        valueEditor.setMinus(minusButton);
        // The editor is set to keep values within 0 through 99.
        valueEditor.setRange(0, 99);
        valueEditor.setDelay(100);
        valueEditor.setOnValueChanged(new PlusMinusEditview.OnValueChangedListener() {

            @Override
            public void onValueChanged(int value) {
                PreferenceStore.putInt(context, value, (AppPreferences.optionsPreparationTime));
            }
        });
        // The stored preparation value is applied last, after the range, delay and listener are
        // configured.
        valueEditor.setValue(PreferenceStore.getInt(context, (AppPreferences.optionsPreparationTime)));
    }

    @Override
    protected void onDestroy() {
        // onDestroy adds nothing beyond the base activity behavior.
        super.onDestroy();
    }
}
