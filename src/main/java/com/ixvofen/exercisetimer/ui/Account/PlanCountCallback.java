package com.ixvofen.exercisetimer.ui.Account;

import app.callback.SuccessCallback;

/**
 * Second link. It holds the workout count and asks the history repository for the session count
 * next.
 */
class PlanCountCallback implements SuccessCallback {
    final WorkoutCountCallback workoutCountCallback;
    final Long workoutCount;

    PlanCountCallback(WorkoutCountCallback workoutCountCallback, Long workoutCount) {
        this.workoutCountCallback = workoutCountCallback;
        this.workoutCount = workoutCount;
    }

    /**
     * The value received here is the plan count from countPlans. It travels on as planCount.
     */
    public void onPlansCounted(Long planCount) {
        workoutCountCallback.deleter.historyRepository.countWorkouts(new ConfirmDeleteDialogCallback(this, planCount));
    }

    @Override
    public void onSuccess(Object data) {
        onPlansCounted((Long) data);
    }
}
