/*
 * Builds a one-button dialog from a layout and reports to a DialogConfirmListener with the
 * caller's tag. Pressing the button and cancelling with back or an outside touch both lead to
 * onActionClicked with the same tag. showDialog builds and shows in one call; after dismiss() the
 * instance holds no dialog or context, so a later show() does nothing.
 */
package com.ixvofen.exercisetimer.ui.Account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

public class SimpleActionDialog {
    Context context;
    Dialog dialog;
    MaterialButton actionButton;
    Object tag;
    DialogConfirmListener listener;

    public SimpleActionDialog(Context context, DialogConfirmListener listener, Object tag) {
        initialize(context,listener,tag);
    }

    private void initialize(Context context, DialogConfirmListener listener, Object tag) {
        this.listener = listener;
        this.tag = tag;
        // With a null context no dialog is built, so show() returns early and the listener is
        // never called.
        if (context == null) return;

        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling is reported exactly like the button, so callers cannot tell the two apart
        // from the callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null)
                    listener.onActionClicked(tag);
            }
        });
        dialog.setContentView(R.layout.dialog_simple_action);

        actionButton = dialog.findViewById(R.id.okButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onActionClicked(tag);
                // The listener runs before the dialog is dismissed.
                dismiss();
            }
        });
    }

    public static void showDialog(@Nullable Context context, DialogConfirmListener listener, Object tag) {
        SimpleActionDialog dialog = new SimpleActionDialog(context, listener, tag);
        dialog.show();
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Clearing both fields makes the instance single-use, since show() checks context and
            // returns; any exception from dismissing is caught and dropped.
            dialog=null;
            context=null;
        } catch (Exception e) {
        }
    }

    public void show() {
        try {
            // Any exception thrown while showing is caught and dropped, so show() never fails its
            // caller.
            if (context == null) return;
            dialog.show();
        } catch (Exception e) {
        }
    }

    public interface DialogConfirmListener {
        void onActionClicked(Object tag);
    }
}
