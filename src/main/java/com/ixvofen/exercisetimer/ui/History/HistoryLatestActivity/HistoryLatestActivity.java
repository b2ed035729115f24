package com.ixvofen.exercisetimer.ui.History.HistoryLatestActivity;

import app.callback.ItemInsertListener;
import app.core.Resource;
import app.model.workout.WorkoutSession;
import app.sync.WorkoutHistoryRepository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.History.HistoryAdapter;
import com.ixvofen.exercisetimer.ui.History.HistoryWorkout.HistoryWorkoutActivity;

import java.util.List;

/**
 * The full list of finished workouts, newest first, opened from the history tab's "more" button.
 */
public class HistoryLatestActivity extends AppCompatActivity {

    static final int PAGE_SIZE = 200, REQUEST_WORKOUT = 1;

    WorkoutHistoryRepository repository;
    HistoryAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HistoryLatestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_latest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this, new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WorkoutSession workout, int pos, View v) {
                HistoryWorkoutActivity.startForResult(HistoryLatestActivity.this, workout.startTime, REQUEST_WORKOUT);
            }
        });
        recyclerView.setAdapter(adapter);
        repository = new WorkoutHistoryRepository(getApplication());
        loadWorkouts();
    }

    void loadWorkouts() {
        repository.fetchWorkouts(0, PAGE_SIZE, new ItemInsertListener() {
            @Override
            public void onItemInserted(Object o, int offset, int limit) {
                Resource resource = (Resource) o;
                if (resource == null || resource.data == null)
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems((List<WorkoutSession>) resource.data);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadWorkouts();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
