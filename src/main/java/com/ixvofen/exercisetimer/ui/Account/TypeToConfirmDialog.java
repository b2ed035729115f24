/*
 * Shows a dialog in which the user confirms deletion either by typing a word or by filling in a
 * second field. Which field appears is chosen by whether the cached user has set a password. The
 * delete button passes both field texts and the tag to onDeleteConfirmed, while the other button,
 * back and an outside touch report onDismissed. The constructor builds everything, and show()
 * displays the dialog once at 90% of screen width.
 */
package com.ixvofen.exercisetimer.ui.Account;

import api.UserService;

import app.fitness.User;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;

public class TypeToConfirmDialog {
    Context context;
    Dialog dialog;
    MaterialButton deleteButton, confirmButton;
    Object tag;
    TypeToConfirmDialog.DialogActionListener listener;
    TextView titleView;
    TextInputLayout deleteInputLayout, extraInputLayout;
    public TypeToConfirmDialog(Context context, TypeToConfirmDialog.DialogActionListener listener, Object tag) {
        this.listener = listener;
        this.tag = tag;
        // With a null context nothing is built and show() returns early, so neither callback ever
        // fires.
        if (context == null) return;

        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null)
                    listener.onDismissed(tag);
            }
        });
        dialog.setContentView(R.layout.dialog_type_to_delete);
        titleView = dialog.findViewById(R.id.textView1);
        deleteInputLayout = dialog.findViewById(R.id.delete_textfield);
        extraInputLayout = dialog.findViewById(R.id.extra_textfield);
        // The cached user decides which input is visible: a user with a password sees the extra
        // field and others see the type-to-confirm field, while on failure both fields keep their
        // layout defaults.
        new UserService(context).getCachedUser(new UserService.UserCallback() {
            @Override
            public void onSuccess(User user) {
                if (user.hasSetPassword){
                    titleView.setText(R.string.confirm_delete_msg_password);
                    deleteInputLayout.setVisibility(View.GONE);
                    extraInputLayout.setVisibility(View.VISIBLE);
                }
                else{
                    titleView.setText(R.string.confirm_delete_msg);
                    deleteInputLayout.setVisibility(View.VISIBLE);
                    extraInputLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(String message) {

            }
        });
        // This button reports onDismissed before dismissing, just as cancelling the dialog does.
        confirmButton = dialog.findViewById(R.id.cancelButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDismissed(tag);
                dismiss();
            }
        });
        deleteButton = dialog.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed word is checked only while that field is visible, and case is ignored,
                // so "Delete" also passes; in password mode any input, even empty, goes through.
                if(deleteInputLayout.getVisibility() == View.VISIBLE && !deleteInputLayout.getEditText().getText().toString().equalsIgnoreCase("delete")){
                    deleteInputLayout.setError(context.getString(R.string.error_delete_confirm));
                    return;
                }
                if (listener != null)
                    listener.onDeleteConfirmed(tag, deleteInputLayout.getEditText().getText().toString(), extraInputLayout.getEditText().getText().toString());
                dismiss();
            }
        });
    }

    public static void showDialog(Context context, TypeToConfirmDialog.DialogActionListener listener) {
        TypeToConfirmDialog dialog = new TypeToConfirmDialog(context, listener, null);
        dialog.show();
    }

    /**
     * The dialog and context are kept here, unlike in SimpleActionDialog, so show() can display
     * this instance again.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void show() {
        try {
            if (context == null) return;
            // Guards against showing the same dialog twice.
            if (dialog.isShowing()) return;
            dialog.show();
            //set dialog size
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = dialogWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    public interface DialogActionListener {
        void onDeleteConfirmed(Object tag, String username, String password);
        void onDismissed(Object tag);
    }
}
