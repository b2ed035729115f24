/*
 * Offers a single wheel with no title, created in the constructor. OK passes the selected value to
 * the listener, and cancel passes nothing.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks a whole number from 1 to 100, starting at the given value.
 */
public class NumberPickerDialog {
    static final int MIN = 1;
    static final int MAX = 100;

    public interface NumberListener {
        void onValueSelected(int value);
    }

    AlertDialog dialog;

    public NumberPickerDialog(Context context, final NumberListener listener, int value) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(MIN);
        picker.setMaxValue(MAX);
        // The start is clamped into range: 0 opens at 1, and 150 opens at 100.
        picker.setValue(Math.max(MIN, Math.min(MAX, value)));
        dialog = new AlertDialog.Builder(context).setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onValueSelected(picker.getValue());
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
