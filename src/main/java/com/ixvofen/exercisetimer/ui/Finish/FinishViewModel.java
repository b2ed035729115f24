/*
 * Holds the finished workout for the finish screen. setWorkoutId stores an id and starts an
 * asynchronous load through the history repository; the load's callback caches the session and its
 * merged exercise list, then notifies the registered listener. saveSession flags that cached
 * session and passes it back to the repository, so a load must have succeeded before it is called.
 */
package com.ixvofen.exercisetimer.ui.Finish;

import app.callback.SuccessCallback;

import app.core.Resource;

import app.model.workout.WorkoutSession;

import app.sync.WorkoutHistoryRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class FinishViewModel extends AndroidViewModel {

    WorkoutSession session;
    long workoutId;
    List items = new ArrayList<>();
    boolean loaded = false;
    Integer selectedIndex;
    private WorkoutHistoryRepository repository;

    private SuccessCallback listener;

    public FinishViewModel(Application application) {
        super(application);
        this.repository = new WorkoutHistoryRepository(application);
    }

    public void setWorkoutId(long id) {
        this.workoutId = id;
        loadSession();
    }

    public WorkoutSession getSession() {
        return this.session == null ? null : session;
    }

    public void clearSelectedIndex() {
        this.selectedIndex = null;
    }

    public void setListener(SuccessCallback listener) {
        this.listener = listener;
    }

    public void loadSession() {
        // The listener gets the Resource even when the Resource or its data is null, so callers
        // must check it. The cached session and items are replaced only when data arrived, and the
        // listener must already be set when the callback fires to hear about it.
        repository.getLatestWorkout(this.workoutId, new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                Resource resource = (Resource) data;
                if (resource != null && resource.data != null) {
                    WorkoutSession workoutSaved = (WorkoutSession) resource.data;
                    session = workoutSaved;
                    items = session.getMergedExercises();
                }
                if (listener != null) listener.onSuccess(resource);
            }
        });
    }

    public void saveSession(SuccessCallback callback) {
        session.deleted = true;
        repository.updateWorkout(session, callback);
    }

}
