/*
 * Loads a stored workout as a copy to share, then publishes it in two chained network steps.
 * loadTimer fetches the workout through WorkoutRepository, resets its totals and identity, and
 * keeps it in timer. shareTimer needs that timer: it first creates a share link, then registers a
 * SharedWorkout built from the link and the caller's texts. A failure in either step goes to
 * onError, and onShared fires only after both steps succeed.
 */
package com.ixvofen.exercisetimer.ui.shareIntervalTimer;

import app.model.workout.Workout;

import app.fitness.SharedWorkout;

import api.WorkoutShareService;
import api.IntervalTimerService;

import app.sync.WorkoutRepository;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;

import app.share.ShareResult;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class ShareIntervalTimerViewModel extends AndroidViewModel {

    Workout timer;
    WorkoutShareService shareApi;
    public ShareIntervalTimerListener listener;

    IntervalTimerService timerRepository;
    private WorkoutRepository timerApi;

    public ShareIntervalTimerViewModel(Application application) {
        super(application);

        timerRepository = new IntervalTimerService(application);
        timerApi = new WorkoutRepository(application);
        shareApi = new WorkoutShareService(application);
    }

    public void loadTimer(Long interval_timer_id) {
        //load interval timer
        timerApi.getWorkoutAsync(interval_timer_id, true, new SuccessCallback<Workout>() {
            @Override
            public void onSuccess(Workout data) {
                // The copy gets zeroed totals, both dates set to the current time and a null uuid,
                // so the shared version does not carry the stored workout's uuid or totals.
                data.resetTotals();
                data.dateUpdated = System.currentTimeMillis();
                data.dateCreated = System.currentTimeMillis();
                data.uuid = null;
                // timer is assigned before the listener is told, so a submit made after onLoaded
                // always finds it set.
                timer = data;
                listener.onLoaded(data);
            }
        });
    }


    public void shareTimer(String creatorUserName, String description) {
        // timer must be non-null here; the activity checks this before calling.
        shareApi.createShareLink(timer, "share-interval-timer", new FailureCallback<ShareResult>() {
            @Override
            public void onSuccess(ShareResult data) {

                // This object is built only after the link exists, because its url and link come
                // from the link result.
                SharedWorkout shared = new SharedWorkout();
                shared.workoutShareUrl = data.url;
                shared.shareLink = data.link;
                shared.creatorUserName = creatorUserName;
                shared.name=timer.getName();
                shared.description=description;

                //add interval timer
                timerRepository.addIntervalTimer(shared, new FailureCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        listener.onShared();
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onError(message);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                listener.onError(message);
            }
        });
    }

    public interface ShareIntervalTimerListener {
        void onShared();
        void onLoaded(Workout timer);
        void onError(String message);
    }

}
