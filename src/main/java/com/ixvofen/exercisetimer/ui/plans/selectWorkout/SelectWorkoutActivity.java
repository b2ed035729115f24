/*
 * Lets the user pick one workout from a searchable list and returns that workout's startTime to
 * the activity that launched it for a result. The start method opens the screen for a result.
 * onCreate then wires up the toolbar, the list and its adapter, and the search field. Each text
 * change is pushed into the view model as the search query, and the adapter's whole list is
 * replaced whenever the view model reports workouts. Tapping a row sets RESULT_OK with the id and
 * finishes, while backing out leaves no result set.
 */
package com.ixvofen.exercisetimer.ui.plans.selectWorkout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextChangeWatcher;
import app.model.workout.Workout;
import app.callback.SuccessCallback;

import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;

import java.util.List;

import viewmodel.SelectWorkoutViewModel;

public class SelectWorkoutActivity extends AppCompatActivity {
    private RecyclerView.LayoutManager layoutManager;
    private EmptyRecyclerView workoutList;
    public WorkoutAdapter adapter;
    EditText searchEditText;
    Toolbar toolbar;
    ConstraintLayout emptyView;
    SelectWorkoutViewModel viewModel;

    /**
     * Uses startActivityForResult so that the startTime set in onItemClick reaches the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectWorkoutActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558477);
        viewModel = ViewModelProviders.of(this).get(SelectWorkoutViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        searchEditText = (EditText) findViewById(2131362994);
        //toolbar at the top
        toolbar = findViewById(2131363178);
        toolbar.setTitle(getString(2131952548));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //click listener for back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes without calling setResult, so the caller receives
                // RESULT_CANCELED and no workout id.
                onBackPressed();
            }
        });
        workoutList = (EmptyRecyclerView) findViewById(2131362588);
        emptyView = (ConstraintLayout) findViewById(2131362218);
        // The empty-state layout is given to the list before any workouts arrive.
        workoutList.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(this);
        workoutList.setLayoutManager(layoutManager);
        adapter = new WorkoutAdapter(this, new WorkoutAdapter.WorkoutClickListener() {
            @Override
            public void onItemClick(Workout workout, int position, View view) {
                Intent intent = new Intent();
                // Only the local id (startTime) is returned, under a key the caller must read with
                // the same name.
                intent.putExtra("arg_workout_id", workout.startTime);
                // RESULT_OK followed by finish hands the intent back to the activity that called
                // start.
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        workoutList.setAdapter(adapter);
        TextChangeWatcher.attach(searchEditText).setListener(new TextChangeWatcher.TextChangeCallback() {
            @Override
            public void onTextChanged2(String text) {
                // Every edit becomes the view model's new search query. The filtering happens in
                // the view model, and its results come back through observeWorkouts below.
                viewModel.setSearchQuery(text);
            }
        });
        // Sets an empty query before the observer is attached, so the view model has a query even
        // if the user never types.
        viewModel.setSearchQuery("");
        viewModel.observeWorkouts(new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback delivers an untyped Object, which is cast to a list of workouts. A
                // result of any other type would throw ClassCastException here. The adapter then
                // swaps in the list and rebinds every row.
                List<Workout> workouts = (List<Workout>) result;
                adapter.setWorkouts(workouts);
            }
        });
    }
}
