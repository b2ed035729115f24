/*
 * Drives the invite code flow for JoinCoachActivity in two steps. lookupCoach checks a code with
 * CoachService and remembers it in joinCode, and join then accepts the invite for that remembered
 * code. Results reach the activity through one listener. After a successful join, the CoachLoader
 * session is invalidated and the coach field is reloaded.
 */
package com.ixvofen.exercisetimer.ui.coach.onboarding;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.CoachService;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.CoachProfile;
import app.fitness.CoachState;
import app.sync.CoachLoader;
import app.sync.WorkoutRepository;

public class JoinCoachViewModel extends AndroidViewModel {
    CoachState coach;
    /**
     * Written by lookupCoach and read by join, so join depends on a prior lookup; before any
     * lookup it is null.
     */
    String joinCode;
    CoachProfile currentCoach;
    JoinCoachListener listener;
    WorkoutRepository coachRepository;
    CoachService joinRepository;
    private CoachLoader sessionRepository;

    public JoinCoachViewModel(Application application) {
        super(application);

        this.coachRepository = new WorkoutRepository(application);
        this.joinRepository = new CoachService(application);
        this.sessionRepository = new CoachLoader(application);
    }

    public void join() {
        joinRepository.acceptInvite(joinCode, new FailureCallback() {
            public void handleJoined(String id) {
                // The session is invalidated first, then the listener is told, and refreshCoach
                // then asks CoachLoader to load again.
                sessionRepository.invalidate();
                listener.onJoined();
                refreshCoach();
            }

            @Override
            public void onFailure(String error) {
                listener.onError(error);
            }

            @Override
            public void onSuccess(Object result) {
                handleJoined((String) result);
            }
        });
    }

    public void lookupCoach(String coachCode) {
        this.joinCode = coachCode;
        joinRepository.checkInvite(coachCode, new FailureCallback() {
            public void handleCoach(CoachProfile coach) {
                currentCoach = coach;
                listener.onCoachFound(coach);
            }

            @Override
            public void onFailure(String error) {
                listener.onError(error);
            }

            @Override
            public void onSuccess(Object result) {
                handleCoach((CoachProfile) result);
            }
        });
    }

    public void loadSession() {
        refreshCoach();
    }

    /**
     * Calls CoachLoader.load with true and keeps the previous coach when the Resource or its data
     * is null, so an empty load does not clear it.
     */
    public void refreshCoach() {
        sessionRepository.load(true, new SuccessCallback() {
            public void handleResult(Resource result) {
                if (result != null && result.data != null) {
                    coach = (CoachState) result.data;
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((Resource) result);
            }
        });
    }

    public void setListener(JoinCoachListener listener) {
        this.listener = listener;
    }

    public interface JoinCoachListener {
        void onError(String error);

        void onCoachFound(CoachProfile coach);

        void onJoined();
    }
}
