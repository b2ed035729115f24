/*
 * Lets the user create a workout history entry or edit an existing one. The launch intent decides
 * which: with an id the view model loads that session, without one it creates a blank session.
 * Either way the session comes back through a single callback that fills the form. The view
 * model's workout object is shared state: the date picker writes the chosen date into it at once,
 * and the save button copies every other field back from the views before asking the view model to
 * persist it and closing on success. The callback is registered before loading or creating because
 * creation reports synchronously.
 */
package com.ixvofen.exercisetimer.ui.History.HistoryWorkoutEdit;

import app.model.workout.WorkoutSession;

import app.workout.WorkoutStyles;

import app.core.DateTimePicker;
import app.core.Resource;

import app.alerts.PriceFormatter;
import app.callback.SuccessCallback;
import app.config.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Finish.RateSliderView;
import com.ixvofen.timeseekbar.TimeSeekBar;

import java.util.Date;

public class HistoryWorkoutEditActivity extends AppCompatActivity {

    EditText notesField, setsField, repsField, nameField;
    MaterialButton saveButton;

    HistoryWorkoutEditViewModel viewModel;
    Activity activity;
    /**
     * Holds resolved color ints, index for index with the resource ids in WorkoutStyles.colors; it
     * is filled in onCreate once a Context exists.
     */
    int[] colors = new int[WorkoutStyles.colors.length];
    Toolbar toolbar;
    NestedScrollView scrollView;
    DateTimePicker datePicker;
    TimeSeekBar secondsPicker, minutesPicker, hoursPicker;
    RateSliderView perceivedRateSlider, enjoymentSlider;
    TextView dateView;

    /**
     * Launches the screen for an existing session. The extra it puts in the intent is the key
     * onCreate checks to choose edit mode over create mode.
     */
    public static void startEditForResult(Activity activity, long workoutId, int requestCode) {
        Intent i = new Intent(activity, HistoryWorkoutEditActivity.class);
        i.putExtra("key_history_workout_id", workoutId);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Launches the screen with no id extra, so onCreate creates a fresh session stamped with the
     * current time.
     */
    public static void startNewForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, HistoryWorkoutEditActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Copies every stored field of the session into its view. It runs on each callback delivery
     * with data, so a reload overwrites anything typed but not yet saved.
     */
    void bindWorkout(WorkoutSession workout) {

        viewModel.clearPendingSelection();

        notesField.setText(workout.getName());
        nameField.setText(workout.note);
        setsField.setText(workout.caloriesBurnt + "");
        repsField.setText(workout.laps + "");
        dateView.setText(PriceFormatter.formatDate(new Date(workout.dateDone)));

        perceivedRateSlider.setValue(workout.effort);
        enjoymentSlider.setValue(workout.enjoyment);

        // Splits the stored total seconds into clock parts, e.g. 3725 gives h = 3725 / 3600 = 1, m
        // = (3725 % 3600) / 60 = 2, s = 3725 % 60 = 5.
        int s = 0, m = 0, h = 0;
        long totalSeconds = workout.durationDone;
        h = (int) (totalSeconds / 3600);
        m = (int) ((totalSeconds % 3600) / 60);
        s = (int) (totalSeconds % 60);
        secondsPicker.setValue(s);
        // The seconds picker is locked once the duration reaches a full minute, e.g. 59 leaves it
        // enabled and 60 disables it.
        secondsPicker.setDisabled(workout.durationDone >= 60);
        minutesPicker.setValue(m);
        hoursPicker.setValue(h);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code triggers a re-fetch by the stored id. The refreshed session
        // reaches bindWorkout through the same callback.
        if (requestCode == 4287) {
            viewModel.reloadWorkout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_workout_edit);

        // The view model is scoped to this activity, so the workout being edited lives there
        // rather than in these fields.
        viewModel = ViewModelProviders.of(this).get(HistoryWorkoutEditViewModel.class);

        activity = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.edit_workout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        for (int i = 0; i < WorkoutStyles.colors.length; i++) {
            colors[i] = ContextCompat.getColor(activity, WorkoutStyles.colors[i]);
        }

        scrollView = findViewById(R.id.scrollview);
        // Flat toolbar while the content sits at the very top, 6dp of elevation as soon as it is
        // scrolled at all.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (activity == null) return;
                if (scrollView.getScrollY() == 0) {
                    ViewCompat.setElevation(toolbar, 0);
                } else {
                    ViewCompat.setElevation(toolbar, AppUtils.dpToPx(6, activity));

                }
            }
        });


        // The picker starts at the current time. The click handler below moves it to the session's
        // stored date before showing it. Each change goes straight into the view model's workout,
        // so the date needs no copying on save.
        datePicker = new DateTimePicker(activity, new Date(), new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(Date dateTime, boolean picked) {
                viewModel.workout.setDateDone(dateTime);
                dateView.setText(PriceFormatter.formatDate(dateTime));
            }
        });

        secondsPicker = findViewById(R.id.seconds_picker);
        minutesPicker = findViewById(R.id.minutes_picker);
        hoursPicker = findViewById(R.id.hours_picker);
        notesField = findViewById(R.id.notes_field);
        setsField = findViewById(R.id.sets_field);
        nameField = findViewById(R.id.name_field);
        repsField = findViewById(R.id.reps_field);

        dateView = findViewById(R.id.date_text);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until a session has been loaded or created, since the listener
                // above writes into that object.
                if (viewModel.workout == null) return;

                if (viewModel.workout.getDateDone() != null) {
                    datePicker.setDate(viewModel.workout.getDateDone());
                }
                datePicker.show();
            }
        });

        perceivedRateSlider = findViewById(R.id.perceived_rate);
        enjoymentSlider = findViewById(R.id.enjoyment_rate);

        // Registered before loadWorkout or createNewWorkout runs, because createNewWorkout calls
        // the callback immediately. A result without data leaves the form untouched.
        viewModel.setCallback(new SuccessCallback<Resource<WorkoutSession>>() {
            @Override
            public void onSuccess(Resource<WorkoutSession> res) {
                if (res.data != null) {
                    bindWorkout(res.data);
                    long skippedwgdsdfg = 0;
                    if (res.data.historyExercises != null)
                        skippedwgdsdfg = res.data.historyExercises.size();
                }
            }
        });

        // The default of 0 is never used, because the extra's presence is checked first.
        if (getIntent().hasExtra("key_history_workout_id")) {
            long workoutId = getIntent().getLongExtra("key_history_workout_id", 0);
            viewModel.loadWorkout(workoutId);
            toolbar.setTitle(R.string.edit_workout);
        } else {
            viewModel.createNewWorkout();
            toolbar.setTitle(R.string.add_workout);
        }

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved before a session exists in the view model.
                if (viewModel == null || viewModel.workout == null) return;

                viewModel.workout.setName(notesField.getText().toString());
                // An empty or non-numeric field throws here, and the catch leaves the session's
                // previous value unchanged.
                try {
                    viewModel.workout.laps = Integer.parseInt(repsField.getText().toString());
                } catch (Exception e) {
                }
                try {
                    viewModel.workout.caloriesBurnt = Integer.parseInt(setsField.getText().toString());
                } catch (Exception e) {
                }

                viewModel.workout.note = nameField.getText().toString();

                // Rebuilds total seconds from the three pickers, the inverse of the split in
                // bindWorkout, e.g. 1 h, 2 m, 5 s gives 3600 + 120 + 5 = 3725. The same value is
                // written to both duration fields.
                viewModel.workout.durationDone = (hoursPicker.getValue() * 3600) + (minutesPicker.getValue() * 60) + (secondsPicker.getValue());
                viewModel.workout.duration = viewModel.workout.durationDone;

                viewModel.workout.enjoyment = enjoymentSlider.getValue();
                viewModel.workout.effort = perceivedRateSlider.getValue();

                // The screen closes only when the repository reports success through this
                // callback.
                viewModel.saveWorkout(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        finish();
                    }
                });
            }
        });


    }
}
