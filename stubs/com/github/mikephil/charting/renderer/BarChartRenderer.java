// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each entry as a bar (a stacked entry as stacked segments, one colour each) with its value label. */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Unlike MPAndroidChart, which scales bar heights by the animator's Y phase, this stub never
     * reads mAnimator, so bars are always drawn at full height.
     */
    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int k = 0; k < vals.length; k++) {
                    MPPointF bottomLeft = mChart.getPixelForValues(e.getX() - half, base, YAxis.AxisDependency.LEFT);
                    MPPointF topRight = mChart.getPixelForValues(e.getX() + half, base + vals[k], YAxis.AxisDependency.LEFT);
                    mRenderPaint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    c.drawRect(bottomLeft.x, Math.min(topRight.y, bottomLeft.y), topRight.x, Math.max(topRight.y, bottomLeft.y), mRenderPaint);
                    base += vals[k];
                }
            }
        }
    }

    /** Each shown bar's value (a stacked bar's total) above its top, or inside it when values are not above bars. */
    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        float density = Resources.getSystem().getDisplayMetrics().density;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(set.getValueTextSize() * density);
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = 0f;
                if (e.getYVals() != null) for (float v : e.getYVals()) top += v;
                else top = e.getY();
                MPPointF at = mChart.getPixelForValues(e.getX(), top, YAxis.AxisDependency.LEFT);
                if (!mViewPortHandler.isInBoundsX(at.x)) continue;
                // MPAndroidChart labels each segment of a stacked bar with its own value; this
                // stub draws a single label holding the summed total.
                String text = e.getYVals() != null ? set.getValueFormatter().getBarStackedLabel(top, e)
                        : set.getValueFormatter().getBarLabel(e);
                mValuePaint.setColor(set.getValueTextColor(i));
                float ty = mChart.isDrawValueAboveBarEnabled() ? at.y - 2 * density
                        : at.y + set.getValueTextSize() * density;
                c.drawText(text, at.x, ty, mValuePaint);
            }
        }
    }
}
