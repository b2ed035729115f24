// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Formats with a fixed number of decimals. */
public class DefaultValueFormatter extends ValueFormatter {
    private final int mDecimals;

    public DefaultValueFormatter(int decimals) {
        mDecimals = decimals;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%." + mDecimals + "f", value);
    }
}
