/*
 * Positive-button handler of the counts dialog; it reaches the AccountDeleter by walking the
 * callback chain back through the count callbacks.
 */
package com.ixvofen.exercisetimer.ui.Account;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import androidx.annotation.NonNull;

class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {
    final ConfirmDeleteDialogCallback confirmDelete;

    DeleteCancelListener(ConfirmDeleteDialogCallback confirmDelete) {
        this.confirmDelete = confirmDelete;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // onFinished is called once clearAndSync returns; the deleter's cancelled flag is not
        // consulted on this path.
        confirmDelete.planCountCallback.workoutCountCallback.deleter.syncManager.clearAndSync();
        confirmDelete.planCountCallback.workoutCountCallback.deleter.listener
                .onFinished();
    }
}
