// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: range, label step and formatter; computes its label values with computeAxis. */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float[] mEntries = new float[]{};
    public int mEntryCount;

    public ValueFormatter getValueFormatter() {
        // The default shows 0 decimals; the library derives its decimals from the axis range.
        if (mAxisValueFormatter == null)
            mAxisValueFormatter = new DefaultValueFormatter(0);
        return mAxisValueFormatter;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Takes the data range (where no fixed bound was set) and places a label at every whole granularity step in it. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        // Equal bounds stay equal, where the library widens them by 1 each way.
        if (max < min) max = min;
        mAxisMinimum = min;
        mAxisMaximum = max;
        float step = mGranularity > 0 ? mGranularity : 1f;
        // The library aims at a label count, 6 by default, and treats granularity as a least step;
        // here the step is the granularity itself, or doubles until the range spans at most 10
        // steps.
        if (!mGranularityEnabled) {
            while ((max - min) / step > 10) step *= 2;
        }
        // labels sit on whole multiples of the step inside the range
        float first = (float) Math.ceil(min / step - 0.0001f) * step;
        int count = (int) Math.floor((max - first) / step + 0.0001f) + 1;
        if (count < 1) count = 1;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) mEntries[i] = first + i * step;
        mEntryCount = count;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) return "";
        return getValueFormatter().getAxisLabel(mEntries[index], this);
    }
}
