/*
 * Builds a two-wheel picker in code and creates the dialog in the constructor, so show can be
 * called later and more than once. OK converts the wheels back to seconds for the listener, and
 * cancel reports nothing.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * Picks a duration on a minutes wheel (0-99) and a seconds wheel (0-59) and gives it in seconds.
 * For a reps exercise the title says that the time is the time of the whole set.
 */
public class DurationPickerDialog {

    public interface DurationListener {
        void onDurationSelected(int seconds);
    }

    AlertDialog dialog;

    public DurationPickerDialog(Context context, final DurationListener listener, int seconds, int reps) {
        final NumberPicker minutes = new NumberPicker(context);
        minutes.setMinValue(0);
        minutes.setMaxValue(99);
        // Example: 125 seconds opens at 2 and 5. Minutes cap at 99, so 6030 seconds opens at 99
        // and 30, and OK then returns 5970.
        minutes.setValue(Math.min(99, seconds / 60));
        final NumberPicker secs = new NumberPicker(context);
        secs.setMinValue(0);
        secs.setMaxValue(59);
        secs.setValue(seconds % 60);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER);
        layout.addView(minutes);
        layout.addView(secs);
        dialog = new AlertDialog.Builder(context)
                .setTitle(reps > 0 ? R.string.duration_of_reps : R.string.duration)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDurationSelected(minutes.getValue() * 60 + secs.getValue());
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
