package com.ixvofen.exercisetimer.ui.Account;

import app.callback.SuccessCallback;

/**
 * Second link. It holds the workout count and asks the history repository for the session count
 * next.
 */
class ExerciseCountCallback implements SuccessCallback {
    final AccountCheckCallback accountCheck;
    final Long workoutCount;

    ExerciseCountCallback(AccountCheckCallback accountCheck, Long workoutCount) {
        this.accountCheck = accountCheck;
        this.workoutCount = workoutCount;
    }

    /**
     * The value received here is the plan count from countPlans. It travels on as exerciseCount2.
     */
    public void onExerciseCountChecked(Long exerciseCount) {
        accountCheck.deleter.sessionRepository.countWorkouts(new ConfirmDeleteDialogCallback(this, exerciseCount));
    }

    @Override
    public void onSuccess(Object data) {
        onExerciseCountChecked((Long) data);
    }
}
