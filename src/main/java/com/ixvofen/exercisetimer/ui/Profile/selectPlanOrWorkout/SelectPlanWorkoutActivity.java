/*
 * Shows a portrait screen with two tabs, a search box and a list backed by `PlanWorkoutViewModel`
 * and `PlanWorkoutAdapter`. A tab change switches the view model's mode, which reloads with an
 * empty query, and then clears the search box. Each edit of the search box reloads with the typed
 * text. Results arrive through the view model's listener and replace the adapter's list.
 */
package com.ixvofen.exercisetimer.ui.Profile.selectPlanOrWorkout;

import app.core.TextChangeWatcher;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;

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

import com.google.android.material.tabs.TabLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;

import java.util.List;

/**
 * Lets the user pick an item and returns it to the caller through setResult. A plan click sends
 * its local id (startTime) as "arg_plan_id"; a workout click sends its local id as
 * "arg_workout_id".
 */
public class SelectPlanWorkoutActivity extends AppCompatActivity {
    PlanWorkoutViewModel viewModel;
    private EmptyRecyclerView recyclerView;
    public PlanWorkoutAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    TabLayout tabLayout;
    ConstraintLayout emptyView;
    EditText searchEditText;
    Toolbar toolbar;

    /**
     * Starts for a result, so the chosen id comes back to the caller with the given request code.
     */
    public static void start(Activity context, int request) {
        Intent starter = new Intent(context, SelectPlanWorkoutActivity.class);
        context.startActivityForResult(starter, request);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan_workout);
        // The view model is scoped to this activity through `ViewModelProviders`.
        viewModel = ViewModelProviders.of(this).get(PlanWorkoutViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        searchEditText = (EditText) findViewById(R.id.searchEditText);


        toolbar = findViewById(R.id.toolbar_layout);
        toolbar.setTitle(getString(R.string.select_plan));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        // The tab order matters: position 0 is Workouts and position 1 is Plans, which
        // `onTabSelected` relies on.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.workouts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.plans));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 (Plans) lists plans; any other value lists workouts. The view model's
                // method names are the other way round.
                if (tab.getPosition() == 1) {
                    viewModel.switchToWorkouts();
                } else {
                    viewModel.switchToPlans();
                }
                // Clears any search text from the previous tab after the mode switch.
                searchEditText.setText("");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        // `emptyView` is the view shown while the list has no rows.
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Both handlers put the item's `startTime` into the result intent and close the screen at
        // once.
        adapter = new PlanWorkoutAdapter(this, new PlanWorkoutAdapter.ItemClickListener() {
            @Override
            public void onPlanClick(TrainingPlan plan, int position) {
                Intent intent=new Intent();
                intent.putExtra("arg_plan_id",plan.startTime);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onWorkoutClick(Workout workout, int position) {
                Intent intent=new Intent();
                intent.putExtra("arg_workout_id",workout.startTime);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        // Every edit reloads with the current text; in the plan mode the view model ignores it.
        TextChangeWatcher.attach(searchEditText).setListener(new TextChangeWatcher.TextChangeCallback() {

            @Override
            public void onTextChanged2(String text) {
                viewModel.loadItems(text);
            }
        });
        // The first load uses the view model's starting mode, where `showingWorkouts` is false, so
        // workouts are searched and shown, matching tab 0.
        viewModel.loadItems("");
        // `onWorkoutsLoaded` delivers plan items, which the adapter casts to `TrainingPlan`, and
        // `onPlansLoaded` delivers `Workout` items; each goes to the adapter method that reads
        // them.
        viewModel.listener = new PlanWorkoutViewModel.ResultsListener() {
            @Override
            public void onWorkoutsLoaded(List results) {
                adapter.showWorkouts(results);
            }

            @Override
            public void onPlansLoaded(List results) {
                adapter.showPlans(results);
            }
        };

    }


}
