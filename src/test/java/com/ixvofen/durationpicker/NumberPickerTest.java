/*
 * Checks two behaviours of the duration picker's NumberPicker under Robolectric. A number typed
 * into its text field must reach both the value-change listener and getValue once commitValue
 * runs. Below-minute mode must read 1 right after it is switched on, while normal mode accepts 0.
 * Each test builds its own picker, so nothing is shared between them.
 */
package com.ixvofen.durationpicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberPickerTest {

    /** The exercise editor commits a typed number, then reads minutes * 60 + seconds. */
    @Test
    public void typedSecondsReachTheListenerOnCommit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPicker seconds = new NumberPicker(activity);
        activity.setContentView(seconds);
        // A one-element array lets the anonymous listener write a value; if the listener is never
        // called, -1 stays and the first assertion fails.
        int[] reported = {-1};
        seconds.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
                reported[0] = newVal;
            }
        });

        // The picker's text field is found by type among its direct children. If there were
        // several, the last EditText would win; with none, requestFocus would throw
        // NullPointerException.
        EditText field = null;
        for (int i = 0; i < seconds.getChildCount(); i++) {
            if (seconds.getChildAt(i) instanceof EditText) field = (EditText) seconds.getChildAt(i);
        }
        field.requestFocus();
        field.setText("45");
        seconds.commitValue();

        assertEquals(45, reported[0]);
        assertEquals(45, seconds.getValue());
    }

    /** Under a minute the seconds wheel can't reach 0, so a duration is never 0. */
    @Test
    public void belowMinuteKeepsSecondsAboveZero() {
        NumberPicker seconds = new NumberPicker(Robolectric.buildActivity(Activity.class).get());
        seconds.setBelowMinute(true);
        assertEquals(1, seconds.getValue());
        // Below-minute mode is switched off before setValue(0), showing that the floor of 1 comes
        // only from that mode.
        seconds.setBelowMinute(false);
        seconds.setValue(0);
        assertEquals(0, seconds.getValue());
    }
}
