/*
 * Builds a title-less, cancelable dialog for editing one Folder's name and color, and reports the
 * outcome through FolderEditDialogCallback along with the item handed to the constructor. The
 * constructor inflates the layout, fills the name field from the folder and wires three buttons:
 * delete and save each call the callback and then dismiss, and the color button opens a picker.
 * The picker writes the chosen position straight into the passed Folder's color, and save later
 * sends that value with the typed name. showDialog must follow construction, and the static show
 * does both with a null item.
 */
package com.ixvofen.exercisetimer.ui.folder;

import com.ixvofen.exercisetimer.R;

import app.fitness.Folder;

import app.workout.WorkoutStyles;

import colorpicker.ColorPickerDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import at.markushi.ui.CircleButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public class FolderEditDialog {
    Context context;
    Dialog dialog;
    TextInputLayout nameInput;
    MaterialButton deleteButton;
    MaterialButton saveButton;
    CircleButton colorButton;
    Folder folder;
    /**
     * Value passed back unchanged in every callback so the caller can tell which entry the dialog
     * was opened for; show() leaves it null.
     */
    Object item;
    FolderEditDialogCallback callback;

    public FolderEditDialog(Context context, Folder folder, FolderEditDialogCallback callback, Object item) {
        this.folder = folder;
        this.callback = callback;
        this.item = item;
        // With no context the constructor stops here and leaves dialog and all views null;
        // showDialog returns early on the same check and dismiss skips a null dialog, so such an
        // instance does nothing.
        if (context == null) {
            return;
        }
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDelete(FolderEditDialog.this.item);
                }
            }
        });
        // A transparent window background replaces the default dialog frame, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_folder_edit);
        nameInput = dialog.findViewById(R.id.txt_folder_name_input);
        // Prefills the field with the current name; getEditText() returns null if the
        // TextInputLayout wraps no EditText.
        nameInput.getEditText().setText(folder.name);
        deleteButton = dialog.findViewById(R.id.btn_folder_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDelete(FolderEditDialog.this.item);
                }
                dismiss();
            }
        });
        saveButton = dialog.findViewById(R.id.btn_folder_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Sends the typed text as it stands, untrimmed, and folder.color, which holds
                    // a palette position that the picker may have changed, not a resolved color
                    // int.
                    callback.onSave(FolderEditDialog.this.item, nameInput.getEditText().getText().toString(), folder.color);
                }
                dismiss();
            }
        });
        colorButton = dialog.findViewById(R.id.btn_folder_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });
        colorButton.setColor(folder.getColor(context));
    }

    public static void show(Context context, Folder folder, FolderEditDialogCallback callback) {
        (new FolderEditDialog(context, folder, callback, null)).showDialog();
    }

    /**
     * Any exception from dismissing is swallowed, so calling this on a dialog that was never shown
     * or is already gone produces no error.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the picker preselected at folder.color. On a pick, the position indexes
     * WorkoutStyles.folderColors to get a color resource, and ContextCompat resolves that resource
     * to the int shown on the button, while the folder keeps only the position; for example,
     * picking 2 stores 2 and shows the color of folderColors[2].
     */
    public void showColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int position) {
                int color = ContextCompat.getColor(context, WorkoutStyles.folderColors[position]);
                colorButton.setColor(color);
                folder.color = position;
            }
        }, folder.color);
        colorPickerDialog.show();
    }

    public void showDialog() {
        try{
        if (context == null) {
            return;
        }
        // A second call while the dialog is visible is ignored.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();

        //set width of dialog
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (width * .7f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        }catch (Exception ex){

        }
    }

    /**
     * The caller implements this; onDelete fires from the delete button and onSave from the save
     * button, each before the dialog is dismissed.
     */
    public interface FolderEditDialogCallback {
        public void onDelete(Object item);
        public void onSave(Object item, String name, int color);
    }


}
