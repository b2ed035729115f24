// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Charts on x/y axes. Shows the x window [lowest visible x, + visible range] when a visible range is
 * set, else all data; draws grid, axis lines and labels, then the data through drawData.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleXEnabled = true, mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mVisibleXRangeMaximum = 0f;
    protected float mVisibleXRangeMinimum = 0f;
    protected float mScaleX = 1f;
    protected float mLowestVisibleX = Float.NaN;
    /** The least room (dp) left of, above and right of the plot, as the library's default leaves for labels and values at its edges. */
    protected float mMinOffset = 15f;
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPlotArea = new RectF();
    private float mPlotXMin, mPlotXMax, mPlotYMin, mPlotYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        if (mXAxis == null) mXAxis = new XAxis();
        if (mAxisLeft == null) mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        if (mAxisRight == null) mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    /** Scales the x axis by scaleX around the centre (y is not scaled by this stand-in). */
    public void zoomToCenter(float scaleX, float scaleY) {
        if (scaleX > 0) mScaleX = scaleX;
        invalidate();
    }

    /** Scrolls so that xValue is the left edge of the view. */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        invalidate();
    }

    protected float dataXMin() {
        return mData.getXMin();
    }

    protected float dataXMax() {
        return mData.getXMax();
    }

    /** The x range shown: its width follows the visible range (or the zoom), its left edge the scroll. */
    public float[] getVisibleXRange() {
        float min = dataXMin(), max = dataXMax();
        float width = max - min;
        if (mVisibleXRangeMaximum > 0 && width > mVisibleXRangeMaximum) width = mVisibleXRangeMaximum;
        else if (mScaleX > 1f) width = width / mScaleX;
        if (mVisibleXRangeMinimum > 0 && width < mVisibleXRangeMinimum) width = mVisibleXRangeMinimum;
        float left = Float.isNaN(mLowestVisibleX) ? min : mLowestVisibleX;
        if (left + width > max) left = max - width;
        if (left < min) left = min;
        return new float[]{left, left + width};
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mXAxis.calculate(dataXMin(), dataXMax());
        float yMin = Math.min(0f, mData.getYMin());
        mAxisLeft.calculate(yMin, mData.getYMax());
        mAxisRight.calculate(yMin, mData.getYMax());
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        mAxisPaint.setTextSize(dp(mXAxis.getTextSize()));
        mAxisPaint.setTypeface(mXAxis.getTypeface());
        // The x labels' whole height, descenders included, sits between the plot and the bottom edge.
        float labelSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mAxisPaint.descent() - mAxisPaint.ascent() + dp(mXAxis.getYOffset()) : 0f;
        float leftSpace = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? dp(mAxisLeft.getTextSize() * 3) : 0f;
        RectF area = new RectF(Math.max(content.left + leftSpace, dp(mMinOffset)), Math.max(content.top, dp(mMinOffset)),
                Math.min(content.right, getWidth() - dp(mMinOffset)), content.bottom - labelSpace);
        float[] xr = getVisibleXRange();
        float yMin = mAxisLeft.getAxisMinimum(), yMax = mAxisLeft.getAxisMaximum();
        if (yMax <= yMin) yMax = yMin + 1f;
        float xMin = xr[0], xMax = xr[1];
        if (xMax <= xMin) xMax = xMin + 1f;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float v = mXAxis.mEntries[i];
            if (v < xMin || v > xMax) continue;
            float px = area.left + (v - xMin) / (xMax - xMin) * area.width();
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(px, area.top, px, area.bottom, mAxisPaint);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                mAxisPaint.setColor(mXAxis.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mXAxis.getFormattedLabel(i), px, content.bottom - mAxisPaint.descent(), mAxisPaint);
            }
        }
        mAxisPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        mAxisPaint.setTypeface(mAxisLeft.getTypeface());
        for (int i = 0; i < mAxisLeft.mEntryCount; i++) {
            float py = area.bottom - (mAxisLeft.mEntries[i] - yMin) / (yMax - yMin) * area.height();
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(area.left, py, area.right, py, mAxisPaint);
            }
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                mAxisPaint.setColor(mAxisLeft.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(i), area.left - dp(2), py, mAxisPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, mAxisPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(area.left, area.top, area.left, area.bottom, mAxisPaint);
        }
        mPlotArea.set(area);
        mPlotXMin = xMin;
        mPlotXMax = xMax;
        mPlotYMin = yMin;
        mPlotYMax = yMax;
        mViewPortHandler.getContentRect().set(area);
        canvas.save();
        canvas.clipRect(area.left, content.top, area.right, area.bottom);
        drawData(canvas, area, xMin, xMax, yMin, yMax);
        canvas.restore();
        drawValues(canvas);
    }

    /** Draws the value labels, unclipped so that they may stand above and beside the plot. */
    protected void drawValues(Canvas canvas) {
    }

    /** Where the value (x, y) was drawn at the last onDraw. */
    public MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        return new MPPointF(mPlotArea.left + (x - mPlotXMin) / (mPlotXMax - mPlotXMin) * mPlotArea.width(),
                mPlotArea.bottom - (y - mPlotYMin) / (mPlotYMax - mPlotYMin) * mPlotArea.height());
    }

    /** Draws the data sets into area, mapping x in [xMin, xMax] and y in [yMin, yMax]. */
    protected abstract void drawData(Canvas canvas, RectF area, float xMin, float xMax, float yMin, float yMax);
}
