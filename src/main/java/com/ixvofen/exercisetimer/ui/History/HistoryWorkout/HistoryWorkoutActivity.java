package com.ixvofen.exercisetimer.ui.History.HistoryWorkout;

import app.callback.SuccessCallback;
import app.core.Resource;
import app.model.workout.HistoryExercise;
import app.model.workout.WorkoutSession;
import app.sync.WorkoutHistoryRepository;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.History.HistoryWorkoutEdit.HistoryWorkoutEditActivity;

import java.util.List;

/**
 * One finished workout from the history: name, date, duration, calories, note and the exercises
 * done. It can be edited or deleted; either gives RESULT_OK, so the history list reloads.
 */
public class HistoryWorkoutActivity extends AppCompatActivity {

    static final String EXTRA_WORKOUT_ID = "key_history_workout_id";
    static final int REQUEST_EDIT = 1;

    WorkoutHistoryRepository repository;
    long workoutId;
    TextView nameText, dateText, durationText, caloriesText, noteText, exercisesText;

    public static void startForResult(Activity activity, long workoutId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HistoryWorkoutActivity.class).putExtra(EXTRA_WORKOUT_ID, workoutId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_workout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameText = findViewById(R.id.nameText);
        dateText = findViewById(R.id.dateText);
        durationText = findViewById(R.id.durationText);
        caloriesText = findViewById(R.id.caloriesText);
        noteText = findViewById(R.id.noteText);
        exercisesText = findViewById(R.id.exercisesText);

        repository = new WorkoutHistoryRepository(getApplication());
        workoutId = getIntent().getLongExtra(EXTRA_WORKOUT_ID, 0);

        findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryWorkoutEditActivity.startEditForResult(HistoryWorkoutActivity.this, workoutId, REQUEST_EDIT);
            }
        });
        findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repository.removeWorkout(workoutId, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        loadWorkout();
    }

    void loadWorkout() {
        repository.getLatestWorkout(workoutId, new SuccessCallback<Resource<WorkoutSession>>() {
            @Override
            public void onSuccess(Resource<WorkoutSession> result) {
                if (result == null || result.data == null)
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bind(result.data);
                    }
                });
            }
        });
    }

    void bind(WorkoutSession workout) {
        nameText.setText(workout.getName());
        dateText.setText(DateFormat.getMediumDateFormat(this).format(workout.getDateDone()));
        durationText.setText(DateUtils.formatElapsedTime(workout.durationDone));
        caloriesText.setText(getString(R.string.calories_count, workout.caloriesBurnt));
        noteText.setText(workout.note);
        StringBuilder lines = new StringBuilder();
        List<HistoryExercise> exercises = workout.getMergedExercises();
        if (exercises != null) {
            for (HistoryExercise e : exercises) {
                lines.append(e.getName()).append("  ")
                        .append(e.isReps ? e.repsDone + "x" : DateUtils.formatElapsedTime(e.durationDone)).append('\n');
            }
        }
        exercisesText.setText(lines.toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor finishes without a result, so any return from it reloads.
        if (requestCode == REQUEST_EDIT) {
            setResult(RESULT_OK);
            loadWorkout();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
