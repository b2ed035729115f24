/*
 * Sends the history screen's data requests and hands each result to a single HistoryListener.
 * Every load goes to WorkoutHistoryRepository and answers through its callback. Only the workouts
 * list and the chart data are kept in fields, so the fragment can read them later for swipe
 * deletion and for redrawing the chart when the tab changes. setListener replaces any previous
 * listener; results that arrive while none is set are dropped, but workouts and chartData are
 * still stored.
 */
package com.ixvofen.exercisetimer.ui.History;

import app.callback.ItemInsertListener;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.WorkoutStats;
import app.model.workout.WorkoutSession;
import app.sync.GroupedExerciseManager;
import app.sync.WorkoutHistoryRepository;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;

public class HistoryViewModel extends AndroidViewModel {
    private WorkoutHistoryRepository repository;
    private GroupedExerciseManager statsRepository;
    /**
     * The last workouts resource; getWorkouts returns its data, or null before the first load.
     */
    Resource workouts;
    Resource chartData;
    /**
     * Metric tab index written by the fragment's tab listener and read by updateChart; 0 is the
     * duration tab.
     */
    int period=0;
    HistoryListener listener;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new WorkoutHistoryRepository(application);
        statsRepository = new GroupedExerciseManager(application);
    }

    public void deleteWorkout(long startTime) {
        repository.removeWorkout(startTime, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                // Whatever Boolean comes back, the list is reloaded with true; chart, totals and
                // rest data keep their values.
                onDeleted((Boolean) o);
            }

            public void onDeleted(Boolean deleted) {
                loadWorkouts(true);
            }
        });
    }

    public void refresh(int chartPeriodSpinnerPosition, int restResolutionSpinnerPosition) {
        // All four loads get true, and chart and totals share the same period position.
        loadWorkouts(true);
        loadChart(true, chartPeriodSpinnerPosition);
        loadTotals(true, chartPeriodSpinnerPosition);
        loadSummary(true, restResolutionSpinnerPosition);
    }

    public List<WorkoutSession> getWorkouts() {
        if (workouts == null) {
            return null;
        }
        return (List<WorkoutSession>) workouts.data;
    }

    public void loadWorkouts(boolean getLatest) {

        repository.fetchWorkoutsPage(getLatest, 0, 6, new ItemInsertListener() {
            @Override
            public void onItemInserted(Object o, int offset, int limit) {
                storeWorkouts((Resource) o, offset, limit);
            }

            public void storeWorkouts(Resource resource, int offset, int limit) {
                // Stored before the listener runs, so a listener that calls getWorkouts sees the
                // new list.
                workouts = resource;
                if (listener != null) {
                    listener.onWorkoutsLoaded(resource);
                }
            }
        });
    }

    /**
     * Loads the data for the rest chart at the given resolution.
     */
    public void loadSummary(boolean useLocal, int period) {
        // Uses the same repository call as loadChart, but passes the rest resolution as its int
        // and does not cache the result.
        repository.getWorkoutStats(useLocal, period, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                deliverRest((Resource) o);
            }

            public void deliverRest(Resource res) {
                if (listener != null) {
                    listener.onRestLoaded(res);
                }
            }
        });
    }

    public void loadChart(boolean getLatest, int pos) {
        repository.getWorkoutStats(getLatest, pos, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                deliverChart((Resource) o);
            }

            public void deliverChart(Resource resource) {
                // Stored before the listener call because the fragment's updateChart reads
                // chartData, not the callback argument.
                chartData = resource;
                if (listener != null) {
                    listener.onChartLoaded(resource);
                }
            }
        });
    }

    public void loadTotals(boolean getLatest, int pos) {
        // Turns the spinner position into the length of the period whose totals are requested.
        long period = WorkoutStats.getPeriodMillis(pos);
        repository.getStatsForPeriod(getLatest, period, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                deliverTotals((Resource) o);
            }

            public void deliverTotals(Resource resource) {
                if (listener != null) {
                    listener.onTotalsLoaded(resource);
                }
            }
        });
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public interface HistoryListener {
        void onWorkoutsLoaded(Resource resource);

        void onChartLoaded(Resource resource);

        void onRestLoaded(Resource resource);

        void onTotalsLoaded(Resource resource);
    }
}
