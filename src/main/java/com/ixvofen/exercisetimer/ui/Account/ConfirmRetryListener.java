/*
 * Negative-button handler of the counts dialog: it walks the callback chain to the deleter and
 * sends the flow back to the first confirmation dialog through AccountDeleter.requestConfirmation.
 */
package com.ixvofen.exercisetimer.ui.Account;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import androidx.annotation.NonNull;

class ConfirmRetryListener implements MaterialDialog.SingleButtonCallback {
    final ConfirmDeleteDialogCallback confirmDelete;

    ConfirmRetryListener(ConfirmDeleteDialogCallback confirmDelete) {
        this.confirmDelete = confirmDelete;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // If the deleter was cancelled in the meantime, showConfirmDialog returns without showing
        // anything.
        AccountDeleter.requestConfirmation(confirmDelete.planCountCallback.workoutCountCallback.deleter);
    }
}
