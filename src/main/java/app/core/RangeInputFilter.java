package app.core;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter  implements InputFilter {

    private int min;
    private int max;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    private boolean inRange(int a, int b, int c) {
        // Bounds may come in either order and both ends count. For example, inRange(10, 1, 5) is
        // true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate is the current text with the new input put in place of the edited
            // range. Empty, non-digit or overflowing text fails to parse and is rejected.
            String candidate = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(candidate);
            if (inRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" drops the typed text, while null keeps it.
        return "";
    }
}
