/*
 * Loads the coach state through CoachLoader and disconnects the coach through CoachService,
 * reporting results to the one CoachListener set by the screen. loadCoach keeps the last non-null
 * state in coach and forwards it. disconnectCoach invalidates the loader's cache before reloading,
 * so the reload cannot hand back the old state.
 */
package com.ixvofen.exercisetimer.ui.coach;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.CoachService;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.CoachState;
import app.sync.CoachLoader;
import app.sync.WorkoutRepository;

public class CoachViewModel extends AndroidViewModel {
    /**
     * Last state loaded successfully; a null result leaves it unchanged.
     */
    CoachState coach;
    CoachListener listener;

    WorkoutRepository repository;
    CoachService coachRepository;
    private CoachLoader cache;

    public CoachViewModel(Application application) {
        super(application);
        repository = new WorkoutRepository(application);
        coachRepository = new CoachService(application);
        cache = new CoachLoader(application);
    }


    public void refresh() {
        loadCoach();
    }

    public void loadCoach() {
        cache.load(true, new SuccessCallback<Resource<CoachState>>() {
            @Override
            public void onSuccess(Resource<CoachState> result) {
                // A null result or null data is dropped silently: coach keeps its old value and
                // the listener hears nothing.
                if (result != null && result.data != null) {
                    coach = result.data;
                    if (listener != null) {
                        listener.onCoachLoaded(result.data);
                    }
                }
            }
        });
    }


    public void setListener(CoachListener listener) {
        this.listener = listener;
    }

    public void disconnectCoach() {

        coachRepository.unsubscribe(new FailureCallback<String>() {
            @Override
            public void onSuccess(String m) {
                //Invalidate cache, then reload the coach
                cache.invalidate();
                loadCoach();
                // onDisconnected follows as soon as loadCoach returns, without waiting for the
                // reload's callback.
                listener.onDisconnected();
            }

            @Override
            public void onFailure(String error) {
                // The failure text goes straight to the listener, which the coach screen shows as
                // a long toast.
                listener.onError(error);
            }
        });
    }




    public interface CoachListener {
        void onError(String m);

        void onCoachLoaded(CoachState coach);

        void onDisconnected();
    }
}
