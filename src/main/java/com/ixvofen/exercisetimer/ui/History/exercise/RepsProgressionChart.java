/*
 * Draws a line chart of reps done per date for one exercise, built on MPAndroidChart's LineChart.
 * initChart sets up the axes, the styling and a DateChartData holder using the current resolution,
 * and it must run before setData, which dereferences that holder. setData feeds each stat's date
 * and reps into the holder and wraps the holder's entries in a styled data set. It then sizes and
 * scrolls the viewport from the holder's counts. Taps and drags never highlight points and gesture
 * zoom is off, so the user can only scroll sideways.
 */
package com.ixvofen.exercisetimer.ui.History.exercise;

import app.core.DateChartData;
import app.fitness.ExerciseSet;
import fonts.FontLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import com.ixvofen.exercisetimer.R;

public class RepsProgressionChart extends LineChart {
    DateChartData repsChartData;
    Typeface typeface;
    /**
     * Mode handed to DateChartData; changing it through setResolution only takes effect at the
     * next setData call, which reapplies it with setMode.
     */
    int resolution = 0;
    /**
     * Kept from the constructor because setData reads strings and colors through it.
     */
    Context context;

    public RepsProgressionChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    protected void initChart(Context context) {
        init();
        typeface = FontLoader.getTypeface(context);
        repsChartData = new DateChartData(resolution);
        Typeface tfLight = ResourcesCompat.getFont(context, R.font.lato_regular);

        setPinchZoom(false);
        setScaleEnabled(false);
        // These bounds only hold until setData replaces both with the holder's visible count.
        setVisibleXRangeMaximum(12f);
        setVisibleXRangeMinimum(7f);
        setHorizontalScrollBarEnabled(true);
        setDrawGridBackground(false);
        setDrawBorders(false);

        getLegend().setEnabled(false);
        getDescription().setEnabled(false);
        highlightValues(null);

        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);

        setExtraOffsets(0, 0, 12, 20);

        getAxisRight().setEnabled(false);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);

        // Granularity 1 with a floor of 0 keeps left-axis labels on whole rep counts, and the
        // formatter prints them as, for example, x3 for 3.0.
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "x" + (int) value;
            }
        });

        leftAxis.setTypeface(tfLight);
        leftAxis.setTextSize(10f);
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.input_placeholer));
        leftAxis.setXOffset(15);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.button_secondary_bg));

        XAxis xAxis = getXAxis();

        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.input_placeholer));
        xAxis.setYOffset(15);
        xAxis.setTextSize(10f);
        xAxis.setTypeface(tfLight);
        // The x labels come from the same DateChartData that later builds the entries, so label
        // text follows that holder's mode.
        xAxis.setValueFormatter(repsChartData.getFormatter());
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.button_secondary_bg));
        xAxis.setLabelRotationAngle(35);

    }

    public void setData(ExerciseSet exerciseSet) {
        repsChartData.setMode(resolution);
        // One entry is added per stat in list order, pairing its done date with its reps.
        for (int i = 0; i < exerciseSet.stats.size(); i++) {
            repsChartData.addEntry(exerciseSet.stats.get(i).dateDone, exerciseSet.stats.get(i).repsDone);
        }

        LineDataSet set1;
        set1 = new LineDataSet(repsChartData.getDataSet(), context.getString(R.string.reps));

        set1.setColor(ContextCompat.getColor(context, R.color.title_attributes));
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(2);

        set1.setCircleRadius(4);
        set1.setLineWidth(2);
        set1.setCircleHoleColor(ContextCompat.getColor(context, R.color.graph_bubble_bg));
        set1.setCircleColor(ContextCompat.getColor(context, R.color.title_attributes));
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.2f);
        // The fill drawable needs API level 18
        if (Utils.getSDKInt() >= 18) {
            set1.setDrawFilled(true);
            set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_red));
        }
        LineData data = new LineData(set1);
        data.setValueTextSize(10f);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.title_date));
        data.setDrawValues(true);
        data.setValueTypeface(typeface);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero-rep points keep their circle but get no label, while 4.0 shows as x4.
                if (value == 0) {
                    return "";
                }
                return "x" + (int) value;
            }
        });
        setData(data);

        // Setting the minimum and maximum to the same count fixes how many x units fit in the view
        // at once.
        setVisibleXRangeMaximum(repsChartData.getVisibleCount());
        setVisibleXRangeMinimum(repsChartData.getVisibleCount());
        // Scales x by the holder's page count around the center and leaves y unscaled, then shifts
        // the view to x equal to the holder's count.
        zoomToCenter(repsChartData.getPageCount(), 1);
        moveViewToX(repsChartData.getCount());
        invalidate();

    }

    public void setResolution(int resolution) {
        this.resolution = resolution;

    }
}
