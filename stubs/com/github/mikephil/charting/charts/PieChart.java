// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Draws one slice per entry, sized by its share of the sum, with a hole in the middle. */
public class PieChart extends Chart<PieData> {
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** The sweep of each slice in degrees, in entry order. */
    public float[] getDrawAngles() {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++)
            angles[i] = sum == 0 ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
        return angles;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX(), cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = mData.getDataSet();
        float[] angles = getDrawAngles();
        float start = 270f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        // Slices touch, because neither slice space nor selection shift is used, unlike the
        // library.
        for (int i = 0; i < angles.length; i++) {
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, angles[i], true, mRenderPaint);
            start += angles[i];
        }
        if (mDrawHole) {
            mRenderPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mRenderPaint);
        }
        start = 270f;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < angles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(start + angles[i] / 2f);
            // Entry labels share this point whatever the x value position, and outside values get
            // no connecting lines, unlike the library.
            float r = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.1f : radius * 0.75f;
            float tx = cx + (float) Math.cos(mid) * r, ty = cy + (float) Math.sin(mid) * r;
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setColor(set.getValueTextColor(i));
                canvas.drawText(set.getValueFormatter().getPieLabel(e.getY(), e), tx, ty, mValuePaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mValuePaint.setColor(mEntryLabelColor);
                // Entry labels take the value paint's size here, where the library has a separate
                // entry label text size.
                canvas.drawText(e.getLabel(), tx, ty + mValuePaint.getTextSize(), mValuePaint);
            }
            start += angles[i];
        }
    }
}
