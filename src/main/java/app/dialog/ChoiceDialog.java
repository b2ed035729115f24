/*
 * Shows a one-off AlertDialog with a title, message, icon and two caller-labelled buttons, and
 * forwards each outcome to exactly one Listener method.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with two named answers; backing out reports a cancel.
 */
public class ChoiceDialog {

    public interface Listener {
        void onNegative(Object dialog);

        void onPositive(Object dialog);

        void onCancel(Object dialog);
    }

    /**
     * Each listener method receives the DialogInterface, typed as Object. listener is used only
     * when the user answers or backs out, so it must be non-null by then.
     */
    public static void show(Context context, String title, String message, String negative, String positive, int icon, final Listener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(d);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegative(d);
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositive(d);
                    }
                }).show();
    }
}
