/*
 * Last step of the count chain: it receives a workout session count and shows a non-cancelable
 * dialog with the workout, plan and session counts. Its positive button is wired to
 * DeleteCancelListener and its negative button to ConfirmRetryListener.
 */
package com.ixvofen.exercisetimer.ui.Account;

import com.afollestad.materialdialogs.MaterialDialog;

import app.callback.SuccessCallback;

import android.content.Context;

import com.ixvofen.exercisetimer.R;

class ConfirmDeleteDialogCallback implements SuccessCallback {
    final PlanCountCallback planCountCallback;
    /**
     * planCountCallback is the previous callback, through which the workout count and the
     * deleter are reached.
     */
    final Long planCount;

    ConfirmDeleteDialogCallback(PlanCountCallback planCountCallback, Long planCount) {
        this.planCountCallback = planCountCallback;
        this.planCount = planCount;
    }

    /**
     * The context is reached through the callback chain back to the AccountDeleter, and the three
     * counts fill the message in order: workouts, plans, sessions; for example 12, 3 and 40 appear
     * in exactly that order.
     */
    public void showDeleteDialog(Long workoutSessionCount) {
        Context context = planCountCallback.workoutCountCallback.deleter.context;
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_delete)
                .content(context.getString(R.string.confirm_delete_counts_msg, planCountCallback.workoutCount, planCount, workoutSessionCount))
                .positiveText(android.R.string.yes)
                .negativeText(R.string.cancel)
                .onPositive(new DeleteCancelListener(this))
                .onNegative(new ConfirmRetryListener(this))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    @Override
    public void onSuccess(Object data) {
        // The incoming data is cast to Long, so the result delivered here must be the session
        // count as a Long.
        showDeleteDialog((Long) data);
    }
}
