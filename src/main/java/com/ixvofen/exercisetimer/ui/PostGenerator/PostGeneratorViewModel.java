/*
 * Loads a workout by id and prepares it for the post cards. setWorkoutId stores the id and starts
 * an asynchronous load. When the result is non-null, the workout's totals are computed with the
 * user's stored weight and isOwned is set. pageItems is then rebuilt by WorkoutFlattener at
 * detailLevel, pageCount is derived from it, and the load callback is notified. A null result
 * leaves the earlier state unchanged and the callback is not called.
 */
package com.ixvofen.exercisetimer.ui.PostGenerator;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.UserService;
import api.WorkoutShareService;
import app.callback.SuccessCallback;
import app.config.AnalyticsTracker;
import app.model.workout.Workout;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;
import app.drasalia.WorkoutFlattener;

import java.util.ArrayList;
import java.util.List;

public class PostGeneratorViewModel extends AndroidViewModel {
    private WorkoutRepository workoutRepository;
    long workoutId;
    Workout workout;
    PlanRepository planRepository;
    WorkoutShareService profileRepository;
    AnalyticsTracker styleRepository;
    int detailLevel = 2;
    boolean isOwned = false;
    /**
     * Untyped list of ExerciseItem rows, read by the activity when building pages and passed to
     * the adapter.
     */
    List pageItems = new ArrayList();
    WorkoutFlattener pageBuilder = new WorkoutFlattener();
    /**
     * Stays 1 until a workout has loaded.
     */
    int pageCount = 1;
    private SuccessCallback loadCallback;

    public PostGeneratorViewModel(Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
        planRepository = new PlanRepository(application);
        profileRepository = new WorkoutShareService(application);
        styleRepository = new AnalyticsTracker(application);
    }

    public Workout getWorkout() {
        return workout;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
        loadWorkout();
    }

    public void setLoadCallback(SuccessCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Does nothing while no workout is loaded, so pageItems keeps its previous contents.
     */
    public void buildPages() {
        if (workout == null) {
            return;
        }
        pageItems = pageBuilder.flatten(workout, detailLevel);
    }

    public void loadWorkout() {

        workoutRepository.getWorkoutAsync(workoutId, true, new SuccessCallback() {
            public void handleWorkout(Workout data) {
                if (data == null) {
                    return;
                }
                workout = data;
                // Compute totals with the user's stored weight
                workout.computeTotals(UserService.getWeight(getApplication()));

                isOwned = workout.hasFlaggedExercise();
                buildPages();
                // Integer division: 16 items give 3 pages and 0 items give 1 page;
                // PostPagerAdapter.getCount uses the same formula on the same list.
                pageCount = pageItems.size() / 8 + 1;
                if (loadCallback != null) loadCallback.onSuccess(workout);
            }

            @Override
            public void onSuccess(Object o) {
                handleWorkout((Workout) o);
            }
        });


    }

}
