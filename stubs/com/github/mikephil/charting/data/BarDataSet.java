// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mHighLightColor = 0xff000000;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public boolean isStacked() {
        // Any value array counts; the library needs stacks of two or more values.
        for (BarEntry e : mEntries) if (e.isStacked()) return true;
        return false;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }
}
