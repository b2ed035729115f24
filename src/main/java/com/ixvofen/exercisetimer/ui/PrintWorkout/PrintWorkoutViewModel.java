/*
 * Loads one workout by id and flattens it into the ExerciseItem list that the PDF activity
 * renders. setWorkoutId stores the id and starts an asynchronous fetch. The fetch callback stores
 * the workout, computes its totals from the user's weight, records hasRepeats and rebuilds pages,
 * then notifies the load listener. The listener must be registered before setWorkoutId to receive
 * this notification.
 */
package com.ixvofen.exercisetimer.ui.PrintWorkout;

import api.UserService;

import api.WorkoutShareService;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.config.AnalyticsTracker;
import app.model.workout.Workout;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;
import app.drasalia.WorkoutFlattener;

import app.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

import items.ExerciseItem;

public class PrintWorkoutViewModel extends AndroidViewModel {
    private WorkoutRepository workoutRepository;
    AnalyticsTracker settingsStore;
    PlanRepository exerciseRepository;
    WorkoutShareService settingsRepository;
    long workoutId;
    Workout workout;
    /**
     * Passed to flatten as its second argument together with the workout.
     */
    int pagesPerPage = 2;
    boolean hasRepeats = false;
    WorkoutFlattener paginator = new WorkoutFlattener();
    /**
     * Starts empty, so anything that reads it before loading finishes sees no items.
     */
    List<ExerciseItem> pages = new ArrayList<>();
    /**
     * May be null; the load still builds pages but notifies no one.
     */
    private SuccessCallback loadListener;

    public PrintWorkoutViewModel(Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
        exerciseRepository = new PlanRepository(application);
        settingsRepository = new WorkoutShareService(application);
        settingsStore = new AnalyticsTracker(application);
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
        loadWorkout();
    }

    public void setLoadListener(SuccessCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void buildPages() {
        // Without a loaded workout, pages keeps its previous contents.
        if (workout == null) {
            return;
        }
        pages = paginator.flatten(workout, pagesPerPage);
    }

    public void loadWorkout() {
        workoutRepository.getWorkoutAsync(workoutId, true, new SuccessCallback() {
            public void onWorkoutLoaded(Workout loaded) {

                // On a null result nothing changes and the listener is not called, so the activity
                // never generates a PDF.
                if (loaded == null) {
                    return;
                }
                workout = loaded;

                // Totals are computed before the pages are built, so the flattened items come from
                // the updated workout.
                workout.computeTotals(UserService.getWeight(getApplication()));

                hasRepeats = workout.hasFlaggedExercise();

                buildPages();
                if (loadListener != null) {
                    loadListener.onSuccess(workout);
                }
            }

            @Override
            public void onSuccess(Object entity) {
                onWorkoutLoaded((Workout) entity);
            }
        });
    }
}
