/*
 * Holds the single plan or workout being shared and turns it into a post. loadPlan and loadWorkout
 * fetch the item asynchronously and mark the copy as new by stamping both dates with the current
 * time and clearing its uuid. Each then stores the item, clears the other field and notifies the
 * listener. createPost sends whichever item is set, checking the workout first, through
 * PostService. On success it starts a feed prefetch and then calls onSaved; on failure it passes
 * the error string to onError. The listener must be set before any load or save completes.
 */
package com.ixvofen.exercisetimer.ui.NewPost;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import api.PostService;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.FeedRepository;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;

public class NewPostViewModel extends AndroidViewModel {

    private WorkoutRepository workoutRepository;
    /**
     * At most one of workout and plan is non-null after a load, since each load clears the other.
     */
    Workout workout;
    private PlanRepository planRepository;
    TrainingPlan plan;
    PostService postRepository;
    /**
     * Called from the repository callbacks without a null check, so the owner sets it right after
     * obtaining the view model.
     */
    public NewPostListener listener;


    public NewPostViewModel(Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
        planRepository = new PlanRepository(application);
        postRepository = new PostService(application);
    }


    public void loadPlan(Long planId) {
        planRepository.findPlan(planId, true, true, new SuccessCallback() {
            public void handlePlan(TrainingPlan loadedPlan) {
                // Same new-item marking as loadWorkout: fresh creation and update times and no
                // uuid, so the post carries a copy rather than the stored plan's identity.
                loadedPlan.dateUpdated = System.currentTimeMillis();
                loadedPlan.dateCreated = System.currentTimeMillis();
                loadedPlan.uuid = null;
                plan = loadedPlan;
                // Clearing workout matters because createPost checks workout first and would
                // otherwise post the previously loaded workout.
                workout = null;
                listener.onPlanLoaded(loadedPlan);
            }

            @Override
            public void onSuccess(Object o) {
                handlePlan((TrainingPlan) o);
            }
        });
    }

    public void loadWorkout(Long workoutId) {
        workoutRepository.getWorkoutAsync(workoutId, true, new SuccessCallback() {
            public void handleWorkout(Workout loadedWorkout) {
                // Totals are reset before the copy is stored, so the shared workout does not carry
                // the totals of the loaded one.
                loadedWorkout.resetTotals();
                //set as new, not saved yet
                loadedWorkout.dateUpdated = System.currentTimeMillis();
                loadedWorkout.dateCreated = System.currentTimeMillis();
                loadedWorkout.uuid = null;
                workout = loadedWorkout;
                // Clearing plan keeps a later plan load from being shadowed and makes this workout
                // the one createPost sends.
                plan = null;
                listener.onWorkoutLoaded(loadedWorkout);
            }

            @Override
            public void onSuccess(Object o) {
                handleWorkout((Workout) o);
            }
        });
    }

    /**
     * With neither item set, no request is made and no listener method runs;
     * NewPostActivity.savePost checks for this case before calling.
     */
    public void createPost(String content) {
        if (workout != null) {
            postRepository.createWorkoutPost(content, workout, new FailureCallback() {
                public void handleCreated(String uuid) {
                    // The feed prefetch is started before the listener hears of success.
                    FeedRepository.prefetchFeeds(getApplication());
                    listener.onSaved();
                }

                @Override
                public void onFailure(String error) {
                    listener.onError(error);
                }

                @Override
                public void onSuccess(Object o) {
                    // The success value is cast to String before being handed on; any other type
                    // would throw ClassCastException here.
                    handleCreated((String) o);
                }
            });
        } else if (plan != null) {
            postRepository.createPlanPost(content, plan, new FailureCallback() {
                public void handleCreated(String uuid) {
                    FeedRepository.prefetchFeeds(getApplication());
                    listener.onSaved();
                }

                @Override
                public void onFailure(String error) {
                    listener.onError(error);
                }

                @Override
                public void onSuccess(Object o) {
                    // Same String cast as the workout branch; the plan path mirrors it, including
                    // the feed prefetch before onSaved.
                    handleCreated((String) o);
                }
            });
        }
    }


    public interface NewPostListener {
        void onWorkoutLoaded(Workout workout);

        void onPlanLoaded(TrainingPlan plan);

        void onSaved();

        void onError(String error);
    }
}
