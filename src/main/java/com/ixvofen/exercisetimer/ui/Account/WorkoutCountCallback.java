/*
 * First step of the count chain: it takes the workout count delivered as a Long and asks the plan
 * repository for the plan count, passing itself and that workout count on to a PlanCountCallback.
 */
package com.ixvofen.exercisetimer.ui.Account;

import app.callback.SuccessCallback;

class WorkoutCountCallback implements SuccessCallback {
    final AccountDeleter deleter;

    WorkoutCountCallback(AccountDeleter deleter) {
        this.deleter = deleter;
    }

    public void onWorkoutsCounted(Long workoutCount) {
        deleter.planRepository.countPlans(new PlanCountCallback(this, workoutCount));
    }

    @Override
    public void onSuccess(Object data) {
        onWorkoutsCounted((Long) data);
    }
}
