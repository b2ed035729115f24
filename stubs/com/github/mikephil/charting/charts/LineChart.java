// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as straight segments between its points, with circles, fill and value labels. */
public class LineChart extends BarLineChartBase<LineData> {

    /**
     * Sets are drawn as straight segments whatever their mode, unlike the library, which also
     * draws stepped and cubic lines.
     */
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float xMin, float xMax, float yMin, float yMax) {
        float sx = area.width() / (xMax - xMin), sy = area.height() / (yMax - yMin);
        for (LineDataSet set : mData.getDataSets()) {
            // Only empty sets are skipped; the library also skips sets whose isVisible is false.
            if (set.getEntryCount() == 0) continue;
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = area.left + (e.getX() - xMin) * sx, py = area.bottom - (e.getY() - yMin) * sy;
                if (i == 0) line.moveTo(px, py);
                else line.lineTo(px, py);
            }
            // The drawable fills the whole content area, not only the region under the line as in
            // the library.
            if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                Drawable fill = set.getFillDrawable();
                fill.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                fill.draw(canvas);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(line, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = area.left + (e.getX() - xMin) * sx, py = area.bottom - (e.getY() - yMin) * sy;
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), mRenderPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mValuePaint.setColor(set.getValueTextColor(i));
                    canvas.drawText(set.getValueFormatter().getPointLabel(e), px, py - dp(6), mValuePaint);
                }
            }
        }
    }
}
