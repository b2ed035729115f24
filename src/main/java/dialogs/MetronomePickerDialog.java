/*
 * Offers one wheel whose value is the beats per minute itself, with each value shown through a
 * formatted label. The dialog is created in the constructor and shown on demand, and OK hands the
 * wheel value to the listener.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;

/**
 * Picks the metronome's beats per minute; 0 turns it off.
 */
public class MetronomePickerDialog {
    static final int MAX_BPM = 240;

    public interface MetronomeListener {
        void onValueSelected(int bpm);
    }

    AlertDialog dialog;

    public MetronomePickerDialog(Context context, final MetronomeListener listener, int bpm) {
        final NumberPicker picker = new NumberPicker(context);
        // One label per value from 0 to MAX_BPM, so index i labels value i. The array must hold
        // MAX_BPM + 1 entries to match the wheel's range.
        String[] labels = new String[MAX_BPM + 1];
        labels[0] = context.getString(R.string.metronome_off);
        for (int i = 1; i <= MAX_BPM; i++) {
            labels[i] = context.getString(R.string.metronome_bpm, i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(MAX_BPM);
        picker.setDisplayedValues(labels);
        // Out-of-range starts are clamped: 300 opens at 240, and -5 opens at 0, which is off.
        picker.setValue(Math.max(0, Math.min(MAX_BPM, bpm)));
        dialog = new AlertDialog.Builder(context).setTitle(R.string.metronome_title).setView(picker)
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
