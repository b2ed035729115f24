/*
 * Holds the session being edited and stands between the edit screen and WorkoutHistoryRepository,
 * reporting each loaded or created session through one registered callback. isNew is set by
 * whichever of loadWorkout or createNewWorkout ran last and picks add or update when saving.
 * setCallback must run before createNewWorkout, which calls the callback without a null check.
 */
package com.ixvofen.exercisetimer.ui.History.HistoryWorkoutEdit;

import app.model.workout.WorkoutSession;

import app.core.Resource;
import app.core.Status2;

import app.sync.WorkoutHistoryRepository;

import app.callback.SuccessCallback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.Date;

public class HistoryWorkoutEditViewModel extends AndroidViewModel {

    private WorkoutHistoryRepository repository;
    /**
     * Package-private so the activity can read and change the session's fields in place before
     * saveWorkout persists it.
     */
    WorkoutSession workout;
    long workoutId;
    private SuccessCallback callback;
    boolean isNew = false;
    Integer pendingSelection;

    public HistoryWorkoutEditViewModel(@NonNull Application application) {
        super(application);
        repository = new WorkoutHistoryRepository(application);
    }

    public void loadWorkout(long workoutId) {
        this.isNew = false;
        this.workoutId = workoutId;
        // Keeps the id so reloadWorkout can fetch the same session again later.
        reloadWorkout();
    }

    public void createNewWorkout() {
        this.isNew = true;
        workout = new WorkoutSession();
        workout.dateDone = new Date().getTime();
        // Reported synchronously, wrapped as a successful Resource around the new object.
        callback.onSuccess(new Resource<WorkoutSession>(Status2.SUCCESS, workout, ""));
    }

    public void clearPendingSelection() {
        this.pendingSelection = null;
    }

    public void setCallback(SuccessCallback<Resource<WorkoutSession>> callback) {
        this.callback = callback;
    }

    public void reloadWorkout() {
        repository.getLatestWorkout(workoutId, new SuccessCallback<Resource<WorkoutSession>>() {
            @Override
            public void onSuccess(Resource<WorkoutSession> result) {
                // A result with no data keeps the previously held session, but it is still
                // forwarded so the callback decides how to react.
                if (result != null && result.data != null) {
                    workout = result.data;
                }
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    public void saveWorkout(SuccessCallback<Object> callback) {
        // New sessions go through addWorkout; loaded ones go through updateWorkout after the flag
        // change below.
        if (isNew) {
            repository.addWorkout(workout, callback);
        } else {
            workout.deleted = true;
            repository.updateWorkout(workout, callback);
        }
    }
}
