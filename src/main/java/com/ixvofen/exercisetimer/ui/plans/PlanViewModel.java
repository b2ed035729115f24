package com.ixvofen.exercisetimer.ui.plans;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;
import api.FeaturedPlanService;
import api.PlanShareService;
import api.UserService;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;

/**
 * The plan shown by PlanActivity. A plan comes either from the local database (planId is its
 * local id) or from the server (featured by id or slug, or shared by link); a server plan has
 * planId 0 until it is subscribed to with savePlan().
 */
public class PlanViewModel extends AndroidViewModel {

    public long planId;
    public PlanCallback listener;
    private TrainingPlan plan;
    private final PlanRepository planRepository;
    private final WorkoutRepository workoutRepository;
    private final FeaturedPlanService featuredPlanService;
    private final PlanShareService planShareService;

    public interface PlanCallback {
        void onPlanLoaded(TrainingPlan plan);

        void onPlanError(boolean expected, String error, boolean finishActivity);
    }

    public PlanViewModel(Application application) {
        super(application);
        planRepository = new PlanRepository(application);
        workoutRepository = new WorkoutRepository(application);
        featuredPlanService = new FeaturedPlanService(application);
        planShareService = new PlanShareService(application);
    }

    public TrainingPlan getPlan() {
        return plan;
    }

    /**
     * A plan from the server that is not stored on the device yet.
     */
    public boolean isNewPlan() {
        return planId == 0;
    }

    /**
     * A stored plan belongs to the user: it can be edited and deleted, not subscribed to again.
     */
    public boolean isPlanLocked() {
        return planId != 0;
    }

    public boolean hasPremium() {
        return UserService.isEnabled(getApplication());
    }

    public void loadPlanById(long id) {
        planId = id;
        planRepository.findPlan(id, true, false, new SuccessCallback<TrainingPlan>() {
            @Override
            public void onSuccess(TrainingPlan result) {
                if (result == null) {
                    if (listener != null)
                        listener.onPlanError(true, getApplication().getString(com.ixvofen.exercisetimer.R.string.plan_not_found), true);
                    return;
                }
                deliver(result);
            }
        });
    }

    public void loadPlanBySlug(String slug) {
        featuredPlanService.getFeaturedPlanBySlug(slug, true, remoteCallback());
    }

    public void loadPlanByServerId(long serverId) {
        featuredPlanService.getFeaturedPlan(serverId, true, remoteCallback());
    }

    /**
     * The share link ends with the plan's share id.
     */
    public void loadPlanByShareUrl(String shareUrl) {
        planShareService.getSharedPlan(Uri.parse(shareUrl).getLastPathSegment(), remoteCallback());
    }

    public void reloadPlan() {
        if (planId != 0)
            loadPlanById(planId);
        else if (plan != null)
            deliver(plan);
    }

    /**
     * Subscribes to the shown server plan: stores it with its workouts, then shows the stored one.
     */
    public void savePlan() {
        if (plan == null)
            return;
        planRepository.savePlan(plan, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                loadPlanById(id);
            }
        });
    }

    /**
     * Passes the number of stored plans to the callback.
     */
    public void fetchPlans(SuccessCallback callback) {
        planRepository.countPlans(callback);
    }

    public void removePlan(SuccessCallback callback) {
        planRepository.deletePlan(planId, callback);
    }

    /**
     * Stores one workout of a server plan so that it can be opened; the callback gets its local id.
     */
    public void addExerciseToPlan(long workoutId, SuccessCallback callback) {
        if (plan == null)
            return;
        for (Workout w : plan.workouts) {
            if (w.id == workoutId) {
                workoutRepository.insertWorkout(w, callback);
                return;
            }
        }
    }

    /**
     * Stores a copy of the stored plan, with copies of its workouts.
     */
    public void startPlan(FailureCallback callback) {
        planRepository.findPlan(planId, true, true, new SuccessCallback<TrainingPlan>() {
            @Override
            public void onSuccess(TrainingPlan copy) {
                if (copy == null) {
                    callback.onFailure(getApplication().getString(com.ixvofen.exercisetimer.R.string.plan_not_found));
                    return;
                }
                copy.startTime = 0;
                copy.id = 0;
                for (Workout w : copy.workouts) {
                    w.startTime = 0;
                    w.id = 0;
                }
                planRepository.savePlan(copy, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        callback.onSuccess(id);
                    }
                });
            }
        });
    }

    private FailureCallback<TrainingPlan> remoteCallback() {
        return new FailureCallback<TrainingPlan>() {
            @Override
            public void onFailure(String msg) {
                if (listener != null)
                    listener.onPlanError(false, msg, true);
            }

            @Override
            public void onSuccess(TrainingPlan result) {
                planId = 0;
                deliver(result);
            }
        };
    }

    private void deliver(TrainingPlan result) {
        plan = result;
        if (listener != null)
            listener.onPlanLoaded(plan);
    }
}
