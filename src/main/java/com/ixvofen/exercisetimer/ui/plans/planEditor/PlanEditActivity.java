/*
 * Edits one training plan through a retained view model and a list adapter. onCreate wires the
 * adapter, a touch helper and a load listener before it asks the view model to load or create the
 * plan, and the listener redraws the list on the UI thread. A successful pick from the workout
 * picker copies that workout into the plan, while any other returned result reloads the plan.
 * Pausing flushes pending saves, and every call to finish reports RESULT_OK.
 */
package com.ixvofen.exercisetimer.ui.plans.planEditor;

import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.selection.TouchHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.plans.selectWorkout.SelectWorkoutActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivity;

/**
 * Plan editor: name, description, schedule and the plan's workouts, edited through
 * PlanEditorViewModel. Without a plan id it creates a new plan first.
 */
public class PlanEditActivity extends AppCompatActivity implements PlanEditorAdapter.Listener {

    /**
     * When this extra is absent, onCreate reads 0, which starts a new plan instead of loading one.
     */
    public static final String EXTRA_PLAN_ID = "plan_id";
    static final int REQUEST_SELECT_WORKOUT = 1, REQUEST_EDIT_WORKOUT = 2;

    PlanEditorViewModel viewModel;
    PlanEditorAdapter adapter;

    public static void startNewPlan(Context context) {
        context.startActivity(new Intent(context, PlanEditActivity.class));
    }

    public static void startEditor(Context context, long planId) {
        context.startActivity(new Intent(context, PlanEditActivity.class).putExtra(EXTRA_PLAN_ID, planId));
    }

    public static void startEditorForResult(Activity activity, long planId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PlanEditActivity.class).putExtra(EXTRA_PLAN_ID, planId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewModel = new ViewModelProvider(this).get(PlanEditorViewModel.class);
        RecyclerView list = findViewById(R.id.planEditorList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanEditorAdapter(this, this, viewModel);
        list.setAdapter(adapter);
        // The rows' drag handles start their drags through this helper, which hands moves back.
        new TouchHandler(list, this, R.color.app_error, R.color.app_background, R.drawable.swipe_delete).attach(adapter, adapter);
        // The listener is set before the load calls below so the first load result reaches the
        // adapter, and the refresh is posted through runOnUiThread so the adapter is only touched
        // on the UI thread.
        viewModel.listener = new PlanEditorViewModel.PlanLoadListener() {
            @Override
            public void onPlanLoaded(TrainingPlan plan) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refresh();
                    }
                });
            }
        };

        long planId = getIntent().getLongExtra(EXTRA_PLAN_ID, 0);
        // A view model that survived recreation, such as a rotation, still holds its plan, so it
        // is only redrawn rather than creating a second plan or loading again.
        if (viewModel.getPlan() != null)
            adapter.refresh();
        else if (planId == 0)
            viewModel.createPlan();
        else
            viewModel.setPlanId(planId);
    }

    @Override
    public void onItemClicked(Workout workout, int index) {
        // The workout's startTime is what identifies it to the workout editor.
        WorkoutEditActivity.startForResult(this, workout.startTime, REQUEST_EDIT_WORKOUT);
    }

    @Override
    public void onSaveClicked() {
        finish();
    }

    @Override
    public void onAddExercise() {
        SelectWorkoutActivity.start(this, REQUEST_SELECT_WORKOUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data duplicates the picked workout, and a missing id extra reads
        // as 0; cancelled picks and edit results fall through to a reload so changes made
        // elsewhere appear.
        if (requestCode == REQUEST_SELECT_WORKOUT && resultCode == RESULT_OK && data != null)
            viewModel.duplicateExercise(data.getLongExtra("arg_workout_id", 0));
        else
            viewModel.loadPlan();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending edits are written each time the screen leaves the foreground, including when
        // finish closes it.
        viewModel.flushPendingSaves();
    }

    @Override
    public void finish() {
        // Save, up navigation and back all end here, so callers of startEditorForResult always
        // receive RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }
}
