/*
 * Builds an alert dialog in code with an email field and a masked password field, and reports the
 * outcome through a Listener. Cancelling by back press or an outside touch, and tapping the Cancel
 * button, both call onCancel. OK calls onConfirm with the trimmed email and the password exactly
 * as typed.
 */
package com.ixvofen.exercisetimer.ui.Account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * Asks for e-mail and password to confirm an account action.
 */
public class PasswordDialog {

    /**
     * Both callbacks receive the DialogInterface, typed as Object.
     */
    public interface Listener {
        void onCancel(Object dialog);

        void onConfirm(Object dialog, String email, String password);
    }

    public static void show(Context context, final Listener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in dp and converted to pixels with the screen density. At density 2.0
        // this gives 40 px on the sides and 20 px on top.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        final EditText email = new EditText(context);
        email.setHint(R.string.email);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(email);
        final EditText password = new EditText(context);
        password.setHint(R.string.password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        // Nothing is validated before onConfirm, so empty fields reach the listener as empty
        // strings.
        new AlertDialog.Builder(context).setTitle(R.string.confirm_password).setView(layout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(d);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(d);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the email is trimmed, so spaces in the password are kept as typed.
                        listener.onConfirm(d, email.getText().toString().trim(), password.getText().toString());
                    }
                }).show();
    }
}
