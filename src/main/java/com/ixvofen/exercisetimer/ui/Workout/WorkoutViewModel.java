/*
 * Holds the workout shown on the screen and the flattened list the adapter displays. setWorkoutId
 * stores the id and starts an async load. On success the workout gets its totals computed from the
 * user's weight, trackingEnabled is set, items are rebuilt and the callback from setCallback is
 * told. A callback set after the load finishes misses that result. toggleMode and updateItems
 * rebuild items for the current mode, and the remaining methods pass the workout or its id to
 * repositories and the share service.
 */
package com.ixvofen.exercisetimer.ui.Workout;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.UserService;
import api.WorkoutShareService;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.config.AnalyticsTracker;
import app.model.workout.Workout;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;
import app.drasalia.WorkoutFlattener;

import java.util.ArrayList;
import java.util.List;

public class WorkoutViewModel extends AndroidViewModel {
    private WorkoutRepository workoutRepository;
    PlanRepository exerciseRepository;
    WorkoutShareService statsRepository;
    Workout workout;
    AnalyticsTracker analytics;

    /**
     * Starts at 2 and stays in 0 to 2, which the adapter uses to index iconResources.
     */
    int mode = 2;
    boolean trackingEnabled = false;

    /**
     * Replaced as a whole by updateItems. The adapter reads it directly.
     */
    List items = new ArrayList();
    WorkoutFlattener itemBuilder = new WorkoutFlattener();
    private SuccessCallback callback;
    long workoutId;

    public WorkoutViewModel(Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
        exerciseRepository = new PlanRepository(application);
        statsRepository = new WorkoutShareService(application);
        analytics = new AnalyticsTracker(application);
    }

    /**
     * Requires a loaded workout, because it reads workout.id.
     */
    public void fetchWorkout(SuccessCallback callback) {
        workoutRepository.markUpdated(workout.id, callback);
    }

    /**
     * A nonzero lastSynced goes to loadWorkoutRecords. Otherwise a visible workout goes to
     * deleteWorkout. In any other case, including no workout, the callback is never called.
     */
    public void loadWorkoutDetails(SuccessCallback callback) {
        if (workout == null) {
            return;
        }
        if (workout.lastSynced != 0) {
            loadWorkoutRecords(callback);
        } else if (workout.isVisible) {
            workoutRepository.deleteWorkout(workoutId, callback);
        }
    }

    public void loadWorkoutRecords(SuccessCallback callback) {
        workoutRepository.deleteWorkoutEntry(workoutId, new SuccessCallback() {
            public void handleDeleted(Long id) {
                // markChanged runs before the caller is notified with the id.
                exerciseRepository.markChanged(workout.lastSynced);
                callback.onSuccess(id);
            }

            @Override
            public void onSuccess(Object result) {
                handleDeleted((Long) result);
            }
        });
    }

    public Workout getWorkout() {
        return workout;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
        loadWorkout();
    }

    public void setCallback(SuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing until a workout is loaded.
     */
    public void updateItems() {
        if (workout == null) {
            return;
        }
        items = itemBuilder.flatten(workout, mode);
    }

    public void loadWorkout() {
        workoutRepository.getWorkoutAsync(workoutId, true, new SuccessCallback() {
            public void handleWorkout(Workout w) {
                // A null result is ignored and the callback is not told.
                if (w == null) {
                    return;
                }
                workout = w;
                // Totals are computed before items are rebuilt and the callback runs, so the
                // header calories use the stored weight.
                workout.computeTotals(UserService.getWeight(getApplication()));
                trackingEnabled = workout.hasFlaggedExercise();
                updateItems();
                if (callback != null) {
                    callback.onSuccess(workout);
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleWorkout((Workout) result);
            }
        });
    }

    public void saveWorkout(FailureCallback callback) {
        // Shares the workout with the "workout-screen" source tag and records a share event for
        // analytics.
        statsRepository.shareWorkout(workout, "workout-screen", callback);
        analytics.trackShare("workout");
    }

    public void deleteWorkout(FailureCallback callback) {
        statsRepository.createShareLink(workout, "workout-screen", callback);
    }

    // Cycles the list mode through 0, 1 and 2
    public void toggleMode() {
        // Counts 0, 1, 2 and then wraps to 0, rebuilding items for the new mode.
        mode++;
        if (mode > 2) {
            mode = 0;
        }
        updateItems();
    }
}
