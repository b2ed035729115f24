/*
 * Three entry points differ only in their callback type, and each wraps its callback in a Runnable
 * that calls it with null. All of them meet in show, which uses a snackbar on the activity's
 * content view, or a toast when the context is not an activity.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Messages at the foot of the screen. The callback runs once the message is gone.
 */
public class SnackbarUtils {

    public static void showMessage(Context context, String message, final DialogHelper.Callback callback) {
        show(context, message, false, new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }

    public static void showSnackbar(Context context, String message, final DialogCallbacks.Callback callback) {
        show(context, message, false, new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }

    public static void showErrorSnackbar(Context context, String message, final MessageDialog.DialogCallback callback) {
        show(context, message, true, new Runnable() {
            @Override
            public void run() {
                callback.onDismiss(null);
            }
        });
    }

    /** Without an activity to hold a snackbar, a toast shows and the callback runs at once. */
    static void show(Context context, String message, boolean error, final Runnable onGone) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            // The callback does not wait for the toast to disappear.
            onGone.run();
            return;
        }
        View root = ((Activity) context).findViewById(android.R.id.content);
        // Errors stay up longer and get a fixed background tint; other messages use the short
        // duration.
        Snackbar snackbar = Snackbar.make(root, message, error ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        if (error) {
            snackbar.setBackgroundTint(0xFFB00020);
        }
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                onGone.run();
            }
        });
        snackbar.show();
    }
}
