/*
 * Shows an Android Dialog built from the dialog_message layout, with a title and an optional
 * message line, and passes any cancel to a CancelListener along with the tag given to showWithTag.
 * The constructor builds the dialog once. show and showWithTag both hide the message view before
 * showing, so text set earlier with setMessageText is hidden again. With a null context the dialog
 * is never built, and show, dismiss and setMessageText then do nothing.
 */
package com.ixvofen.exercisetimer.ui.premium;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvofen.exercisetimer.R;

public class MessageDialog {
    Dialog dialog;
    Context context;
    TextView titleText;
    TextView messageText;
    CancelListener cancelListener;
    String cancelTag;

    /**
     * A null context returns before createDialog, leaving dialog null; the other methods test for
     * that.
     */
    public MessageDialog(Context context, String title) {
        if (context == null) {
            return;
        }
        this.context = context;
        createDialog(title, null);
    }

    /**
     * Any exception thrown by dismiss is swallowed, so calling this is harmless when the dialog
     * cannot be dismissed.
     */
    public void dismiss() {
        try {
            if (dialog != null && context != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call replaces dialog and the view references; an earlier dialog is not dismissed here.
     */
    public void createDialog(String title, String message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Cancelable but not by outside touches, so back or an explicit cancel are what reach the
        // cancel listener.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The listener and tag are read when the cancel happens, so setCancelListener may
                // be called after construction.
                if (cancelListener != null) {
                    cancelListener.onCancel2(cancelTag);
                }
            }
        });
        dialog.setContentView(R.layout.dialog_message);

        titleText = dialog.findViewById(R.id.titleText);
        titleText.setText(title);

        messageText = dialog.findViewById(R.id.message_text);
        if (message != null) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setMessageText(String text) {
        if (dialog == null) {
            return;
        }
        if (text == null) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(text);
        }
    }

    public void show() {
        showWithTag(null);
    }

    public void showWithTag(String tag) {
        //Hide textView
        setMessageText(null);
        // Stored before show so that a cancel during this showing reports this tag; show() passes
        // null.
        cancelTag = tag;
        try {
            if (dialog != null && context != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface CancelListener {
        public void onCancel2(String tag);
    }
}
