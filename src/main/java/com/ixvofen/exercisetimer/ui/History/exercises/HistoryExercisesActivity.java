/*
 * Lists exercise history, loading it in pages of five as the user scrolls and switching to search
 * results when text is typed. Search text is debounced: non-empty text asks the view model to
 * search, while empty text calls refresh to bring back the first page. The view model answers
 * through one HistoryListener, whose onRefresh and onLoadMore both write into the adapter. Tapping
 * a row opens the single-exercise history screen for that row's name. The listener is registered
 * before the first refresh, because the view model drops results while it has no listener.
 */
package com.ixvofen.exercisetimer.ui.History.exercises;

import app.core.EndlessScrollListener;
import app.core.Resource;
import app.core.TextDebouncer;
import app.fitness.ExerciseSet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.History.exercise.HistoryExerciseActivity;

import java.util.List;

public class HistoryExercisesActivity extends AppCompatActivity {
    HistoryExercisesViewModel viewModel;
    private RecyclerView recyclerView;
    public HistoryExercisesAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    Activity activity;
    EditText searchEditText;
    EndlessScrollListener scrollListener;

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryExercisesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_history_exercise);
        viewModel = new ViewModelProvider(this).get(HistoryExercisesViewModel.class);
        //Lock to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.exercise_history));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        searchEditText = findViewById(R.id.search);
        //Listen to text input change with delay
        TextDebouncer debouncer = TextDebouncer.attach(searchEditText);
        debouncer.setListener(new TextDebouncer.TextDebounceListener() {
            @Override
            public void onTextDebounced(String text) {
                // A null or empty string after the debounce means the box was cleared.
                if (text != null && text.length() != 0) {
                    viewModel.search(text);
                } else {
                    viewModel.refresh();
                }
            }
        }, 200);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryExercisesAdapter(this, new HistoryExercisesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExerciseSet exerciseSet, int position, View view) {
                HistoryExerciseActivity.startForExercise(activity, exerciseSet.getName());//Start the ExerciseHistory Activity
            }
        });
        recyclerView.setAdapter(adapter);

        scrollListener = new EndlessScrollListener(layoutManager, 1) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // With two or fewer rows loaded, no further page is requested.
                if (totalItemsCount <= 2) {
                    return;
                }
                // The loaded item count doubles as the start offset, so with 5 rows the next
                // request asks for rows 5 to 9, matching the view model's page size of five.
                viewModel.loadMore(totalItemsCount);
                Log.v("Load", "load more: " + totalItemsCount + "-" + (totalItemsCount + 5));


            }
            @Override
            public void updateState(RecyclerView v, int dx, int dy) {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        viewModel.setListener(new HistoryExercisesViewModel.HistoryListener() {
            @Override
            public void onLoadMore(Resource<List<ExerciseSet>> resource, int start, int limit) {
                // Error results, such as a failed search, carry null data and leave the list
                // unchanged.
                if (resource.data == null) {
                    return;
                }
                Log.v("Load", "--> onLoadMore: " + resource.data.size() + " status: " + resource.status);
                // Replace is false here, so new rows overwrite or extend the list from start.
                adapter.updateItems(resource.data, start,false);

            }

            @Override
            public void onRefresh(Resource<List<ExerciseSet>> resource, int selected_date_index, boolean searching) {
                if (resource.data == null) {
                    return;
                }
                Log.v("Load", "--> onRefresh: " + resource.data.size() + " status: " + resource.status);
                // The searching flag chooses between replacing the whole list and updating from
                // row 0. It is true for search results and for the first refresh after a search,
                // so clearing the search drops every search row instead of overwriting only the
                // first five.
                adapter.updateItems(resource.data, 0, searching);
            }
        });
        viewModel.refresh();
    }

}
