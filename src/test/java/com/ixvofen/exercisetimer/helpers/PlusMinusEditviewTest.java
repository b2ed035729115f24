/*
 * Checks PlusMinusEditview's stepping and clamping inside a real activity. The plus and minus
 * buttons move the value by one within a 1 to 3 range and stop at its ends. A typed number outside
 * the range is clamped when the field loses focus, and the listener is told the clamped value.
 */
package com.ixvofen.exercisetimer.helpers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlusMinusEditviewTest {

    @Test
    public void stepsWithinItsRangeAndClampsTypedValues() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        PlusMinusEditview view = new PlusMinusEditview(app, null);
        app.setContentView(view);
        ImageView plus = new ImageView(app);
        ImageView minus = new ImageView(app);
        view.setPlus(plus);
        view.setMinus(minus);
        // With range 1..3 and a start at 2, two plus clicks give 3 and then stay at 3; three minus
        // clicks give 2, 1 and then stay at 1.
        view.setRange(1, 3);
        List<Integer> told = new ArrayList<>();
        // told records every value passed to the listener; only its last entry is checked.
        view.setOnValueChanged(told::add);
        view.setValue(2);

        plus.performClick();
        plus.performClick();
        assertEquals(3, view.getValue());
        assertEquals("3", view.getText().toString());

        minus.performClick();
        minus.performClick();
        minus.performClick();
        assertEquals(1, view.getValue());

        view.requestFocus();
        view.setText("99");
        // Typed text is checked on losing focus, where 99 is clamped down to the upper bound 3.
        view.clearFocus();
        assertEquals(3, view.getValue());
        assertEquals(Integer.valueOf(3), told.get(told.size() - 1));
    }
}
