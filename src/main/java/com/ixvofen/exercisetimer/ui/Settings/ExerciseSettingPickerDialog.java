package com.ixvofen.exercisetimer.ui.Settings;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * Picks one of the exercise label options (R.array.exercise_label_options). The listener gets the
 * zero-based index; Clear reports that no option is set, Cancel that nothing changed.
 */
public class ExerciseSettingPickerDialog {

    public interface ValueListener {
        void onValueSelected(int index);

        default void onValueCleared() {
        }

        default void onCancel() {
        }
    }

    Context context;
    ValueListener listener;
    String[] options;
    int selected = -1;

    public ExerciseSettingPickerDialog(Context context, ValueListener listener) {
        this.context = context;
        this.listener = listener;
        options = context.getResources().getStringArray(R.array.exercise_label_options);
    }

    /** Starts with no option selected. */
    public void init() {
        selected = -1;
    }

    /** Selects by stored setting, where 0 means none and option i is stored as i + 1. */
    public void setSelection(int setting) {
        selected = setting - 1;
    }

    /** Selects by zero-based index. */
    public void setSelectedValue(int index) {
        selected = index;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(options, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                        listener.onValueSelected(which);
                        d.dismiss();
                    }
                })
                .setNeutralButton(R.string.clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = -1;
                        listener.onValueCleared();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
