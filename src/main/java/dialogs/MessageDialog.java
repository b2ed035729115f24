package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled message with an OK button. The listener hears of the close whichever way the dialog
 * goes; a null message shows the title alone.
 */
public class MessageDialog {

    public interface Listener {
        void onClose(Object dialog);
    }

    public interface DialogCallback {
        void onDismiss(Object dialog);
    }

    public static void show(Context context, String title, String message, final Listener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose(d);
            }
        });
        dialog.show();
    }
}
