/*
 * Wraps a title-less Dialog holding a row with a spinner and a text, built in code. The message
 * can change while the dialog is shown. Cancelability starts false, so the dialog stays until
 * dismiss is called, unless setCancelable(true) lets the back button close it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, not cancelable unless asked.
 */
public class LoadingDialog {
    Dialog dialog;
    TextView messageView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24 density-independent pixels converted to device pixels and truncated: density 2.0
        // gives 48, and 1.5 gives 36.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);
        dialog.setContentView(layout);
        // A null message from the one-argument constructor leaves the text empty.
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    /** Dismissing a dialog whose window is gone is ignored. */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
