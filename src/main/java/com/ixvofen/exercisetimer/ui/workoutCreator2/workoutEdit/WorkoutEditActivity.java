/*
 * Edits one workout's name, type icon and exercise list, while WorkoutEditViewModel handles all
 * storage and the activity only forwards input and redraws. onCreate wires the name field, the
 * icon row, the exercise list with swipe and drag, and the add button, then asks the view model to
 * create, load or re-announce the workout. Each finished load comes back through onWorkoutLoaded,
 * which refills the adapter. Changes made in the exercise pages return through onActivityResult
 * and trigger a reload. onPause saves and flushes pending changes, and finish reports whether
 * anything changed.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import items.ExerciseItem;
import app.selection.TouchHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupActivity;

/**
 * Workout editor: name, icon and the exercise list of one workout. Without a workout id it
 * creates a new workout first. Edits are written by WorkoutEditViewModel.
 */
public class WorkoutEditActivity extends AppCompatActivity implements WorkoutEditViewModel.WorkoutEditListener,
        WorkoutEditAdapter.ItemActionListener, IconPickerAdapter.IconClickListener {

    /**
     * The id is read with a default of 0, so an intent without it, as startNewWorkout sends, means
     * a new workout.
     */
    public static final String EXTRA_WORKOUT_ID = "workout_id";
    /**
     * Request code for the exercise pages; onActivityResult reloads whatever code comes back.
     */
    static final int REQUEST_EDIT_EXERCISE = 1;

    WorkoutEditViewModel viewModel;
    WorkoutEditAdapter adapter;
    EditText nameEdit;
    /**
     * Name last put into the field from a loaded workout, and null until the first load.
     * onWorkoutLoaded compares the field with it to tell whether the user has typed since then.
     */
    String shownName;
    RecyclerView exerciseList;

    public static void startNewWorkout(Context context) {
        context.startActivity(new Intent(context, WorkoutEditActivity.class));
    }

    public static void startWorkoutEdit(Context context, long workoutId) {
        context.startActivity(new Intent(context, WorkoutEditActivity.class).putExtra(EXTRA_WORKOUT_ID, workoutId));
    }

    /**
     * The caller gets RESULT_OK back when the view model's changed flag is set at finish, and
     * RESULT_CANCELED otherwise.
     */
    public static void startForResult(Activity activity, long workoutId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WorkoutEditActivity.class).putExtra(EXTRA_WORKOUT_ID, workoutId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The provider returns the same view model after a configuration change, so a loaded
        // workout survives a rotation. The listener is set again because the old activity is gone.
        viewModel = new ViewModelProvider(this).get(WorkoutEditViewModel.class);
        viewModel.setListener(this);

        nameEdit = findViewById(R.id.workoutNameEdit);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text from onWorkoutLoaded also lands here, and the equality check
                // stops that stored name from being written back as an edit. Before any workout is
                // loaded, typing is not sent.
                Workout workout = viewModel.currentWorkout();
                if (workout != null && !s.toString().equals(workout.getName()))
                    viewModel.setName(s.toString());
            }
        });

        RecyclerView iconList = findViewById(R.id.iconList);
        iconList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconList.setAdapter(new IconPickerAdapter(this, this));

        exerciseList = findViewById(R.id.exerciseList);
        exerciseList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkoutEditAdapter(this, this, viewModel);
        exerciseList.setAdapter(adapter);
        // A left swipe deletes through the adapter, which reports back through onItemDeleted. The
        // adapter also acts as the drag handler.
        TouchHandler touchHandler = new TouchHandler(exerciseList, this, R.color.swipe_color, R.color.drag_color, R.drawable.ic_delete);
        touchHandler.attach(adapter, adapter);
        touchHandler.setLeftSwipeEnabled(true);
        touchHandler.setActionListener(adapter);

        findViewById(R.id.addExerciseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.addNewExercise();
            }
        });

        // If the view model already holds a workout, as after a rotation, it only needs redrawing.
        // Otherwise an id of 0 starts a new workout and any other id loads that workout.
        long workoutId = getIntent().getLongExtra(EXTRA_WORKOUT_ID, 0);
        if (viewModel.currentWorkout() != null)
            viewModel.notifyWorkoutUpdated();
        else if (workoutId == 0)
            viewModel.startNewWorkout();
        else
            viewModel.setWorkoutId(workoutId);
    }

    @Override
    public void onWorkoutLoaded(Workout workout) {
        // Loads may finish on a background thread, so the field and the list are touched on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A name typed since the last load is kept (its 2-second save may still wait);
                // otherwise the field shows the stored name.
                String stored = workout.getName() != null ? workout.getName() : "";
                String typed = nameEdit.getText().toString();
                // Example: the field last showed "Legs", still reads "Legs", and the stored name
                // is now "Leg day", so the field becomes "Leg day". If the field reads "Arms"
                // instead, the user's "Arms" stays and is sent again, since it differs from the
                // stored name.
                if (shownName == null || typed.equals(shownName)) {
                    shownName = stored;
                    if (!typed.equals(stored))
                        nameEdit.setText(stored);
                } else if (!typed.equals(stored))
                    viewModel.setName(typed);
                adapter.setWorkout(workout);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onExercisesChanged() {
        // Exercises changed inside the adapter; reloading brings a fresh onWorkoutLoaded that
        // redraws the list.
        viewModel.refreshWorkout();
    }

    @Override
    public void onItemClick(ExerciseItem item, int position) {
        // Rows without an exercise open nothing.
        if (item.exercise == null)
            return;
        // Opens the workout's exercise pages, one page per top-level item, at the tapped row's
        // top-level item: the row itself, or the outermost group around it.
        Object topId = item.children.isEmpty() ? item.exercise.id : item.children.get(0);
        List<Exercise> topItems = viewModel.currentWorkout().exercises;
        // The search stops at the last index, so an id not found among the top-level items opens
        // the last page, and an empty list gives page 0. Example: with three top-level items and
        // topId matching the second, page is 1.
        int page = 0;
        while (page < topItems.size() - 1 && !topId.equals(topItems.get(page).id))
            page++;
        // The tapped exercise's color is passed along with the workout id and the page.
        ExerciseAndGroupActivity.launchForWorkout(this, viewModel.workoutId, page, REQUEST_EDIT_EXERCISE, item.exercise.color);
    }

    @Override
    public void onItemDeleted(Long id) {
        viewModel.deleteItem(id);
    }

    @Override
    public void onIconClick(int iconResId, int position, View view) {
        // The icon's position in the picker, not its resource id, is stored as the workout type.
        viewModel.setWorkoutType(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, since the exercise pages may have changed
        // the workout.
        viewModel.refreshWorkout();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // There is nothing to save before a workout exists, but pending changes, such as a waiting
        // name save, are flushed in every case.
        if (viewModel.currentWorkout() != null)
            viewModel.saveWorkout();
        viewModel.flushPendingChanges();
    }

    @Override
    public void finish() {
        // Also covers the up button, which calls finish.
        setResult(viewModel.changed ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }
}
