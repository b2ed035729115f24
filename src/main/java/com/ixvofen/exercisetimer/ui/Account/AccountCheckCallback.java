package com.ixvofen.exercisetimer.ui.Account;

import app.callback.SuccessCallback;

/**
 * First link of the count chain. It takes the workout count and asks for the plan count, passing
 * the workout count along.
 */
class AccountCheckCallback implements SuccessCallback {
    final AccountDeleter deleter;

    AccountCheckCallback(AccountDeleter deleter) {
        this.deleter = deleter;
    }

    public void onAccountChecked(Long workoutCount) {
        deleter.exerciseRepository.countPlans(new ExerciseCountCallback(this, workoutCount));
    }

    @Override
    public void onSuccess(Object data) {
        onAccountChecked((Long) data);
    }
}
