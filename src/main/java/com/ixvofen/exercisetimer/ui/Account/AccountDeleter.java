/*
 * Drives an account-deletion flow through chained asynchronous steps and dialogs, and reports to a
 * DeletionResultListener. verifyAccount asks SyncManager whether any data exists. With no data it
 * goes straight to finish; otherwise it shows a first dialog whose positive button finishes and
 * whose negative button starts a chain of counts. That chain counts workouts through
 * WorkoutCountCallback, then plans, and ends in a second dialog that lists the counts. The sync
 * listener set in the constructor turns a sync result into onVerified(true) and a failure into
 * onVerified(false), and the cancelled flag is checked by the dialog step, the count step and both
 * of those sync callbacks.
 */
package com.ixvofen.exercisetimer.ui.Account;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;
import app.drasalia.SyncManager;
import app.drasalia.SyncNotifier;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvofen.exercisetimer.R;

public class AccountDeleter {
    SyncManager syncManager;
    DeletionResultListener listener;
    /**
     * May be null, in which case showConfirmDialog and checkReauthentication return at once and
     * the flow stops without any callback.
     */
    Context context;
    WorkoutRepository workoutRepository;
    PlanRepository planRepository;
    WorkoutHistoryRepository historyRepository;
    private boolean cancelled;


    public AccountDeleter(Application application, Context context, DeletionResultListener listener) {
        this.listener = listener;
        syncManager = SyncManager.getInstance(application);
        //init repositories
        workoutRepository = new WorkoutRepository(application);
        planRepository = new PlanRepository(application);
        historyRepository = new WorkoutHistoryRepository(application);
        this.context = context;
        // Both the result path and the failure path clear the listener before reporting, and
        // neither reports once cancel() has been called.
        syncManager.setListener(new SyncManager.SyncListener() {
            @Override
            public void onSyncResult(boolean success) {
                syncManager.clearListener();
                if (!cancelled) listener.onVerified(true);
            }

            @Override
            public void onStateChanged(int syncState) {
                // State changes are only passed on to SyncNotifier together with this listener and
                // do not move the deletion flow forward.
                SyncNotifier.notifyListener(this, syncState);
            }

            @Override
            public void onFailure(String error) {
                syncManager.clearListener();
                if (!cancelled) listener.onVerified(false);
            }
        });
        // A new deleter always starts uncancelled.
        cancelled = false;
    }

    // Entry points for the callbacks that run the private steps
    static void requestConfirmation(AccountDeleter deleter) {
        deleter.showConfirmDialog();
    }

    static void startReauthentication(AccountDeleter deleter) {
        deleter.checkReauthentication();
    }

    /**
     * showConfirmDialog, checkReauthentication and the sync result read this flag. Counts already
     * requested and dialogs already shown still run to the end.
     */
    public void cancel() {
        cancelled = true;
    }

    public void verifyAccount() {
        // The answer arrives asynchronously: a deleter with data gets the confirmation dialog, and
        // one without data skips straight to finish().
        syncManager.checkHasData(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean hasData) {
                if (hasData) requestConfirmation(AccountDeleter.this);
                else finish();
            }
        });
    }

    private void showConfirmDialog() {
        // A cancelled deleter or one built with a null context shows nothing, so neither button
        // path can start.
        if (context == null || cancelled) return;
        new MaterialDialog.Builder(context)
                .title(R.string.delete_account)
                .content(R.string.confirm_delete_msg_cached)
                .positiveText(android.R.string.yes)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startReauthentication(AccountDeleter.this);
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    public void finish() {
        // onFinished is called as soon as sync() returns; the outcome of that sync reaches the
        // caller separately through onVerified from the listener set in the constructor.
        syncManager.sync();
        listener.onFinished();
    }

    private void checkReauthentication() {
        if (context == null || cancelled) return;
        // Starts the count chain: the workout count goes to WorkoutCountCallback, which then asks
        // for the plan count.
        workoutRepository.countWorkouts(new WorkoutCountCallback(this));
    }

    /**
     * onVerified carries the sync outcome, while onFinished is called by finish() and by the
     * positive button of the counts dialog.
     */
    public interface DeletionResultListener {
        void onVerified(boolean confirmed);

        void onFinished();
    }
}
