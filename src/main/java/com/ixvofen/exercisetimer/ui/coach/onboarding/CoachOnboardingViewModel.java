/*
 * Forwards a ClientInfo from the onboarding form to CoachService and relays the outcome to the
 * single listener that CoachOnboardingActivity registers.
 */
package com.ixvofen.exercisetimer.ui.coach.onboarding;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.CoachService;

import app.callback.FailureCallback;
import app.fitness.ClientInfo;
import app.fitness.CoachProfile;
import app.sync.WorkoutRepository;

public class CoachOnboardingViewModel extends AndroidViewModel {
    CoachOnboardingListener listener;
    WorkoutRepository coachRepository;
    CoachService onboardingRepository;

    public CoachOnboardingViewModel(Application application) {
        super(application);

        this.coachRepository = new WorkoutRepository(application);
        this.onboardingRepository = new CoachService(application);
    }

    public void load() {

    }

    /**
     * onSuccess casts its result to CoachProfile and passes it to listener.onSubmitted, and
     * onFailure passes the error text to listener.onError. setListener must be called before any
     * submit, because listener is used without a null check.
     */
    public void submit(ClientInfo clientInfo) {
        onboardingRepository.submitOnboarding(clientInfo, new FailureCallback() {
            public void handleSuccess(CoachProfile coach) {
                listener.onSubmitted(coach);
            }

            @Override
            public void onFailure(String error) {
                listener.onError(error);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((CoachProfile) result);
            }
        });
    }

    public void setListener(CoachOnboardingListener listener) {
        this.listener = listener;
    }

    public interface CoachOnboardingListener {
        void onError(String error);

        void onSubmitted(CoachProfile coach);
    }
}
