/*
 * Shows a list of workouts, optionally limited to one folder, for the user to reorder, and saves
 * that order on leaving. onCreate sets up the toolbar, the list, a WorkoutSortAdapter and a
 * TouchHandler. It then subscribes to the view model so that each delivered list refreshes the
 * adapter, and finally asks the view model to load. Tapping a workout opens the editor for a
 * result, and any result triggers a reload. The toolbar arrow and the done menu item both go
 * through onBackPressed, which saves the order before finishing.
 */
package com.ixvofen.exercisetimer.ui.sortWorkouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.SuccessCallback;
import app.model.workout.Workout;
import app.selection.SelectionAdapter;
import app.selection.TouchHandler;
import sorting.SortWorkoutsViewModel;
import sorting.WorkoutSortAdapter;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivity;

import java.util.List;

public class SortWorkoutsActivity extends AppCompatActivity {
    /**
     * Request code passed to the workout editor; onActivityResult does not check it and reloads
     * for any returning activity.
     */
    public static int requestCode = 9863;

    SortWorkoutsViewModel viewModel;
    public static void start(Context context) {
        // With a null folder no extra is added, so onCreate loads with a null folder.
        startForFolder(context,null);
    }

    public static void startForFolder(Context context, Long folder_server_id) {
        Intent intent=new Intent(context,SortWorkoutsActivity.class);

        if(folder_server_id!=null){
            // onCreate tests only whether this extra is present, so a folder id of 0 still counts
            // as a folder.
            intent.putExtra("folder_server_id",folder_server_id);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_workouts);

        context=this;
        activity=this;

        // Fetched before the adapter is built because the adapter is given this view model.
        viewModel = ViewModelProviders.of(this).get(SortWorkoutsViewModel.class);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.sort_workouts));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.workouts_list);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The clicked workout's startTime is the id handed to focusWorkout and then to the editor.
        adapter = new WorkoutSortAdapter(this,new SelectionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object item, int positionOfadapter, View v) {
                //Open workout for editing
                focusWorkout(((Workout)item).startTime);
            }
        },viewModel);

        recyclerView.setAdapter(adapter);
        // Selection and swipe handling is attached with the adapter in both roles, and left swipes
        // are then turned off.
        selectionHelper=new TouchHandler(recyclerView,this, R.color.colorBackgroundPrimary,R.color.colorSelectedOverlay,R.drawable.action_share);
        selectionHelper.attach(adapter,adapter);
        selectionHelper.setLeftSwipeEnabled(false);

        // Registered before the load calls below, so each list the view model delivers leads to an
        // adapter refresh.
        viewModel.observeWorkouts(new SuccessCallback<List<Workout>>() {
            @Override
            public void onSuccess(List<Workout> on) {
                adapter.refreshItems();
            }
        });

        //Load the workouts
        if(getIntent().hasExtra("folder_server_id")){
            // The default 0 is never used here because hasExtra was checked first.
            long folder_server_id=getIntent().getLongExtra("folder_server_id",0);
            viewModel.loadWorkouts(folder_server_id);
        }else{
            viewModel.loadWorkouts(null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every request and result code, including a cancelled edit, so the list
        // reflects any changes made in the editor.
        viewModel.reload();
    }


    Toolbar toolbar;
    private RecyclerView recyclerView;
    public WorkoutSortAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    TouchHandler selectionHelper;
    Activity activity;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sort_workouts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_done:
                // Done takes the same path as back, so the order is saved before leaving.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void focusWorkout(long workoutId){
         WorkoutEditActivity.startForResult(this, workoutId, requestCode);
    }

    Context context;

    @Override
    public void onBackPressed() {
        // Back does nothing until onCreate has built the adapter; after that, the order is saved
        // before the activity finishes.
        if(adapter==null){
            return;
        }
        viewModel.saveOrder();
        super.onBackPressed();
    }
}
