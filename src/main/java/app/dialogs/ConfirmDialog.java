/*
 * Asks yes/no questions in two ways. An instance is built once with OK and Cancel buttons and
 * returns a caller-supplied param. The static helpers use caller-chosen button labels, pass the
 * DialogInterface, and also report dismissal. Both static helpers start from build() and decorate
 * the returned builder before showing it.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

/**
 * Yes/no question. The instance form hands its parameter back to the callback; the static forms
 * also report when the dialog closes.
 */
public class ConfirmDialog {

    public interface Callback {
        void onConfirm(Object param);

        void onCancel(Object param);
    }

    public interface ConfirmCallback {
        void onConfirm(Object dialog);

        void onCancel(Object dialog);

        void onDismiss(Object dialog);
    }

    AlertDialog.Builder builder;

    public ConfirmDialog(Context context, String title, String message, final Callback callback, final Object param) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onCancel(param);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel(param);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm(param);
                    }
                });
    }

    /**
     * May be called more than once; each call shows a new dialog built from the same builder.
     */
    public void show() {
        builder.show();
    }

    /**
     * The icon is added after build() so that the shared builder stays free of an icon, which
     * showWithPhoto relies on.
     */
    public static void show(Context context, String title, String message, String confirm, String cancel, int icon, ConfirmCallback callback) {
        build(context, title, message, confirm, cancel, callback).setIcon(icon).show();
    }

    /** As show, with the photo at photoUrl above the message; the icon stands in until it loads. */
    public static void showWithPhoto(Context context, String title, String message, String confirm, String cancel, int icon, String photoUrl, ConfirmCallback callback) {
        // A new view is made for each call, and adjustViewBounds keeps the loaded image's aspect
        // ratio.
        ImageView photo = new ImageView(context);
        photo.setAdjustViewBounds(true);
        // Glide loads the image asynchronously, and the icon resource fills the view until the
        // image arrives.
        Glide.with(context).load(photoUrl).placeholder(icon).into(photo);
        // The photo goes into the dialog's custom view area, so this form shows no title icon.
        build(context, title, message, confirm, cancel, callback).setView(photo).show();
    }

    /**
     * After a button press, onConfirm or onCancel runs and then onDismiss. After a back press,
     * onCancel runs and then onDismiss. So callers can do their cleanup in onDismiss alone.
     */
    static AlertDialog.Builder build(Context context, String title, String message, String confirm, String cancel, final ConfirmCallback callback) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onCancel(d);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        callback.onDismiss(d);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel(d);
                    }
                })
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm(d);
                    }
                });
    }
}
