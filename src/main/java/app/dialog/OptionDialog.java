/*
 * Builds a delete confirmation in the constructor, with the platform Cancel label and the app's
 * delete string as its buttons. The dialog appears only when show() is called, and each outcome
 * returns the caller's param to the Listener.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * Asks before deleting. The parameter comes back to the listener.
 */
public class OptionDialog {

    public interface Listener {
        void onCancel(Object param);

        void onDelete(Object param);
    }

    /**
     * Kept so that show() can be called after construction. Each call to builder.show() creates
     * and shows a new dialog.
     */
    AlertDialog.Builder builder;

    public OptionDialog(Context context, String title, String message, final Listener listener, final Object param) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(param);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Pressing Cancel and backing out both call onCancel, so the listener cannot
                    // tell them apart.
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(param);
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    // param was captured at construction and comes back unchanged, for example the
                    // item the user chose to delete.
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDelete(param);
                    }
                });
    }

    public void show() {
        builder.show();
    }
}
