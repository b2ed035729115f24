/*
 * Shows a three-button question and routes each way out to one method of DialogCallback, passing
 * the DialogInterface. Yes goes to onConfirm and no goes to onDecline. Both the neutral cancel
 * button and a back press or outside tap go to onCancel.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * A question with three answers: yes (confirm), no (decline) and cancel, which also covers backing
 * out of the dialog.
 */
public class DialogUtil {

    public interface DialogCallback {
        void onCancel(Object dialog);

        void onConfirm(Object dialog);

        void onDecline(Object dialog);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, final DialogCallback callback) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onCancel(d);
                    }
                })
                .setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel(d);
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onDecline(d);
                    }
                })
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm(d);
                    }
                }).show();
    }
}
