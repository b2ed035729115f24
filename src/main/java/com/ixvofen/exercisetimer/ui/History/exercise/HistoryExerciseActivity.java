/*
 * Shows one exercise's statistics, found by a string id from the launch intent, as summary numbers
 * and three charts. The charts are initialised in onCreate before the view model listener is
 * registered and before setExerciseId is called. So by the time onLoaded delivers an ExerciseSet,
 * bindStats can give each chart its resolution and then its data. The range spinner hands its
 * position to the view model as the page, and bindStats reads that page back as every chart's
 * resolution.
 */
package com.ixvofen.exercisetimer.ui.History.exercise;

import app.fitness.ExerciseSet;

import app.widgets.SpinnerTextAdapter;
import app.alerts.PriceFormatter;
import app.config.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.ixvofen.exercisetimer.R;

public class HistoryExerciseActivity extends AppCompatActivity {

    HistoryExerciseViewModel viewModel;
    Activity activity;
    Toolbar toolbar;
    NestedScrollView scrollView;

    TextView titleView, totalDurationView, totalRepsView, averageRepsView, averageDurationView, bestDurationView;
    RepsProgressionChart repsProgressionChart;
    DurationProgressionChart durationChart;
    DurationPerRepChart durationPerRepChart;

    Spinner rangeSpinner;


    /**
     * Takes any Context and starts the screen without expecting a result. The extra's key is the
     * one onCreate needs, or the screen closes.
     */
    public static void startForExercise(Context context, String exerciseId) {
        Intent i = new Intent(context, HistoryExerciseActivity.class);
        i.putExtra("key_history_exercise_id", exerciseId);
        context.startActivity(i);
    }

    /**
     * Each chart gets its resolution before its data, because setData pushes the stored resolution
     * into the chart's date helper before adding entries.
     */
    void bindStats(ExerciseSet stats) {
        titleView.setText(viewModel.exerciseId);

        totalDurationView.setText(PriceFormatter.formatDuration(stats.durationDone));
        totalRepsView.setText(stats.caloriesBurnt + "");
        averageRepsView.setText("x" + stats.repsDone);
        bestDurationView.setText(PriceFormatter.formatDuration(stats.maxDuration));
        averageDurationView.setText("x" + stats.maxReps);

        // The selected range is read from the view model's page rather than from the spinner
        // directly.
        repsProgressionChart.setResolution(viewModel.page);
        durationChart.setResolution(viewModel.page);
        durationPerRepChart.setResolution(viewModel.page);
        repsProgressionChart.setData(stats);
        durationChart.setData(stats);
        durationPerRepChart.setData(stats);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_exercise);
        viewModel = ViewModelProviders.of(this).get(HistoryExerciseViewModel.class);
        activity = this;


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.exercise));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollView = findViewById(R.id.scrollview);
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

        rangeSpinner = findViewById(R.id.days_spinner);

        // The spinner labels come from a string array, and the selected position is what reaches
        // the view model as the page.
        SpinnerTextAdapter spinnerArrayAdapter = new SpinnerTextAdapter(activity, R.layout.view_spinner, getResources().getStringArray(R.array.array_history_ranges));
        spinnerArrayAdapter.init();
        rangeSpinner.setAdapter(spinnerArrayAdapter);
        rangeSpinner.setSelection(0);

        rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the spinner's current position, so the value matches the adapter's label
                // order.
                viewModel.setPage(rangeSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        titleView = findViewById(R.id.title_text);
        totalDurationView = findViewById(R.id.total_duration_text);
        totalRepsView = findViewById(R.id.total_reps_text);
        averageRepsView = findViewById(R.id.average_reps_text);
        averageDurationView = findViewById(R.id.average_duration_text);
        bestDurationView = findViewById(R.id.best_duration_text);
        repsProgressionChart = findViewById(R.id.reps_chart);
        // Each chart is set up once here, before any stats can arrive, because setData depends on
        // the helper that initChart creates.
        repsProgressionChart.initChart(activity);
        durationChart = findViewById(R.id.duration_chart);
        durationChart.initChart(activity);
        durationPerRepChart = findViewById(R.id.duration_per_rep_chart);
        durationPerRepChart.initChart(activity);

        // Load errors are received but nothing is shown for them.
        viewModel.setListener(new HistoryExerciseViewModel.ResultListener() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onLoaded(ExerciseSet stats) {
                bindStats(stats);
            }
        });
        if (getIntent().hasExtra("key_history_exercise_id")) {
            String exerciseId = getIntent().getStringExtra("key_history_exercise_id");
            // Set last, once the views and listener are ready to receive a result.
            viewModel.setExerciseId(exerciseId);

        } else {
            // Without an exercise id there is nothing to show, so the screen closes at once.
            finish();
        }

    }
}
