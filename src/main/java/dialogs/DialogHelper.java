/*
 * Builds AlertDialogs through one shared builder that sets the title and message, adding an OK
 * button and, for confirm, a cancel button. Plain messages and errors need no response. The
 * variants that take a listener or callback hook either the dismiss event, which fires however the
 * dialog closes, or the OK click alone. Each callback receives the DialogInterface as its Object
 * argument. The error variants differ only in their fixed error title. Resource-id overloads
 * resolve the string and pass it to the String forms.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * Plain message, error and confirm dialogs. Each callback is given the dialog it came from.
 */
public class DialogHelper {

    /**
     * Callback shape used by SnackbarUtils.showMessage, which passes null.
     */
    public interface Callback {
        void onResult(Object result);
    }

    /**
     * Receives the dismissed dialog from showDialog.
     */
    public interface DialogCallback {
        void onResult(Object result);
    }

    /**
     * Receives the dialog whose OK button was pressed.
     */
    public interface ConfirmListener {
        void onConfirm(Object dialog);
    }

    public interface CloseListener {
        void onClose(Object dialog);
    }

    public interface OkCallback {
        void onOk(Object dialog);
    }

    /**
     * A null title or message leaves that part out of the dialog. Every method here goes through
     * this builder.
     */
    static AlertDialog.Builder builder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public static void showMessage(Context context, String message) {
        // A null click listener on OK just closes the dialog.
        builder(context, null, message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(Context context, int message) {
        showMessage(context, context.getString(message));
    }

    /**
     * Gives the same result as showMessage with a resource id.
     */
    public static void showMessageRes(Context context, int message) {
        showMessage(context, context.getString(message));
    }

    /** The listener hears of the close whichever way the dialog goes. */
    public static void showMessage(Context context, String title, String message, final CloseListener listener) {
        // Uses create rather than show so the dismiss listener is attached before the dialog
        // appears.
        AlertDialog dialog = builder(context, title, message).setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose(d);
            }
        });
        dialog.show();
    }

    public static void showMessage(Context context, int message, final OkCallback callback) {
        // onOk also runs when the dialog is closed by back or an outside tap, because it hangs on
        // the dismiss event.
        AlertDialog dialog = builder(context, null, context.getString(message)).setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onOk(d);
            }
        });
        dialog.show();
    }

    public static void showError(Context context, int message) {
        showErrorMessage(context, context.getString(message));
    }

    public static void showError(Context context, String message) {
        showErrorMessage(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        builder(context, context.getString(R.string.dialog_error_title), message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The listener runs only when OK is pressed. */
    public static void showInfoDialog(Context context, String title, String message, final ConfirmListener listener) {
        // The dialog is not cancelable, so back and outside taps are ignored and OK is the only
        // way out. The listener therefore runs on every close.
        builder(context, title, message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onConfirm(d);
            }
        }).show();
    }

    /** The callback runs when the dialog closes, however it is closed. */
    public static void showDialog(Context context, String title, String message, final DialogCallback callback) {
        AlertDialog dialog = builder(context, title, message).setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onResult(d);
            }
        });
        dialog.show();
    }

    /** The listener runs only when OK is pressed; cancel just closes. */
    public static void showConfirm(Context context, String title, String message, final ConfirmListener listener) {
        // Backing out of the dialog also closes it without calling the listener.
        builder(context, title, message).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onConfirm(d);
            }
        }).show();
    }
}
