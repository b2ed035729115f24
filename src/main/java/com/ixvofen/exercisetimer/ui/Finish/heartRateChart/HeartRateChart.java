/*
 * Draws a workout's heart-rate samples as a filled line against elapsed minutes. Each call to
 * setData reconfigures the axes, turns off highlighting, zoom and the legend, turns the samples
 * into chart entries and hands them to the base LineChart. The chart therefore shows only the
 * latest data passed in.
 */
package com.ixvofen.exercisetimer.ui.Finish.heartRateChart;

import app.model.workout.HeartRateData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.charts.LineChart;
import com.ixvofen.exercisetimer.R;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HeartRateChart extends LineChart {

    Context context;

    public HeartRateChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    protected void init() {
        super.init();

    }

    public void setData(HeartRateData heartRateData) {
        // Durations under 10 minutes get half-minute axis steps and one-decimal labels; longer
        // ones get whole-minute steps and integer labels.
        Boolean isShortDuration = heartRateData.getMaxMinutes() < 10;

        // Clears any highlight left over from data shown earlier.
        highlightValues(null);

        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGranularity(5f);
        // Pinning the Y minimum to 0 keeps the baseline at zero BPM rather than at the lowest
        // sample.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        XAxis x = getXAxis();
        x.setAxisMinimum(0f);
        x.setDrawAxisLine(false);
        x.setDrawGridLines(false);
        x.setDrawLabels(true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        if (isShortDuration) {
            x.setGranularity(0.5f);
        } else {
            x.setGranularity(1f);
        }

        // The X range runs from 0 to getMaxMinutes, the same minute scale the entries use.
        x.setAxisMaximum(heartRateData.getMaxMinutes());

        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (isShortDuration)
                    return String.format("%.1f", value);
                // A precision of 00 means zero digits, so 12.0 prints as "12", while the short
                // branch prints 3.5 as "3.5".
                return String.format("%.00f", value);
            }
        });

        getLegend().setEnabled(false);
        getDescription().setEnabled(false);
        setDrawBorders(false);
        setDrawGridBackground(false);
        setPinchZoom(false);
        setScaleEnabled(false);

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < heartRateData.samples.size(); i++) {
            // Dividing the timestamp by 60 puts it on the minute axis, so 90 becomes 1.5; entries
            // keep the order of the samples.
            float x2 = ((float) heartRateData.samples.get(i).timestamp) / 60;
            float y2 = heartRateData.samples.get(i).value;
            values.add(new Entry(x2, y2));
        }
        LineDataSet set1 = new LineDataSet(values, "BPM");

        //set line colors
        set1.setColor(ContextCompat.getColor(context, R.color.primaryColor));

        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);

        set1.setLineWidth(2f);
        set1.setCircleColor(ContextCompat.getColor(context, R.color.primaryColor));

        // On older API levels the line is drawn without the gradient fill.
        if (sdkInt() >= 18) {
            // Fill drawable only supported on api level 18 and above
            set1.setDrawFilled(true);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.chart_bg);
            set1.setFillDrawable(drawable);
        }
        // The LineData built here goes to LineChart's setData(LineData) overload below, which is a
        // different method from this one, so the call does not recurse.
        LineData data = new LineData(set1);
        data.setDrawValues(false);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        // set data
        setData(data);

        // Forces a redraw so the new settings and entries appear at once.
        invalidate();
    }

    private static int sdkInt() {
        return Utils.getSDKInt();
    }
}
