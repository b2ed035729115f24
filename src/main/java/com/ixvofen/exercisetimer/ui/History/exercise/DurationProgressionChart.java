/*
 * Draws the total duration of each stat over time for one exercise on MPAndroidChart's LineChart.
 * initChart must run once before setData, because it creates the DateChartData helper and gives
 * its formatter to the x axis. setResolution should come before setData, which pushes the stored
 * resolution into that helper, adds one entry per stat's durationDone, styles the data set and
 * scrolls the view to its end.
 */
package com.ixvofen.exercisetimer.ui.History.exercise;

import app.fitness.ExerciseSet;

import app.core.DateChartData;

import app.alerts.PriceFormatter;
import fonts.FontLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.ixvofen.exercisetimer.R;

public class DurationProgressionChart extends LineChart {
    /**
     * Passed to DateChartData when it is built in initChart and again in setData, so a new value
     * only takes effect on the next setData call.
     */
    int resolution = 0;
    DateChartData chartData;
    Typeface typeface;
    Context context;

    public DurationProgressionChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Called by the owning activity after inflation; the constructor only stores the context.
     */
    protected void initChart(final Context context) {
        super.init();
        typeface = FontLoader.load(context);
        chartData = new DateChartData(resolution);
        Typeface tfRegular = ResourcesCompat.getFont(context, R.font.roboto_light);


        setPinchZoom(false);
        this.setScaleEnabled(false);
        // Starting visible x range of 7 to 12 entries, which setData overrides with the helper's
        // visible count.
        this.setVisibleXRangeMaximum(12);
        this.setVisibleXRangeMinimum(7);
        this.setHorizontalScrollBarEnabled(true);
        this.setDrawGridBackground(false);
        setDrawBorders(false);

        Legend l = getLegend();
        l.setEnabled(false);

        getDescription().setEnabled(false);

        highlightValues(null);

        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);

        setExtraOffsets(0f, 0f, 12f, 20f);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        YAxis yAxis = getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0f);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Y values are seconds, cut to a whole number and then formatted as a time label.
                return PriceFormatter.formatTime((int) value / 1);
            }
        });

        yAxis.setTypeface(tfRegular);
        yAxis.setTextSize(10f);
        yAxis.setGridColor(ContextCompat.getColor(context, R.color.theme_dark7));
        yAxis.setXOffset(15f);
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.theme_dark));


        XAxis xAxis = getXAxis();
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        //apply position->
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //set x interval
        xAxis.setGranularity(1f);
        //set text properttion
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.theme_dark7));
        xAxis.setYOffset(15f);
        xAxis.setTextSize(10f);
        xAxis.setTypeface(tfRegular);
        // X labels come from the same helper that places each stat's date on the x axis in
        // setData.
        xAxis.setValueFormatter(chartData.getFormatter());
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.theme_dark));
        xAxis.setLabelRotationAngle(35f);


    }

    /**
     * Overloads the library's setData(LineData) by parameter type. Each stat adds its date with
     * its durationDone.
     */
    public void setData(ExerciseSet exerciseSet) {
        chartData.setMode(resolution);
        for (int i = 0; i < exerciseSet.stats.size(); i++) {
            chartData.addEntry(exerciseSet.stats.get(i).dateDone, exerciseSet.stats.get(i).durationDone);
        }

        LineDataSet set1;

        //apply settings
        set1 = new LineDataSet(chartData.getDataSet(), context.getString(R.string.duration_set));
        set1.setColor(ContextCompat.getColor(context, R.color.theme_light1));
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(2f);
        set1.setCircleRadius(4f);
        set1.setLineWidth(2f);
        set1.setCircleHoleColor(ContextCompat.getColor(context, R.color.theme_light5));
        set1.setCircleColor(ContextCompat.getColor(context, R.color.theme_light1));
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.2f);


        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            set1.setDrawFilled(true);
            set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.theme_gradient_blue));
        }

        LineData data = new LineData(set1);

        data.setValueTextSize(10f);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.theme_dark2));
        data.setDrawValues(true);
        data.setValueTypeface(typeface);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Points whose value is zero draw no label.
                if (value == 0) return "";
                return PriceFormatter.formatTime((int) value);
            }
        });

        // Calls the library's setData(LineData) overload, since the argument is a LineData, not an
        // ExerciseSet.
        this.setData(data);
        // Sets both visible bounds to the helper's count, zooms x by its page count and scrolls to
        // the last x position so the latest entries are in view.
        this.setVisibleXRangeMaximum(chartData.getVisibleCount());
        this.setVisibleXRangeMinimum(chartData.getVisibleCount());
        this.zoomToCenter(chartData.getPageCount(), 1f);
        this.moveViewToX(chartData.getCount());


        // redraw
        this.invalidate();
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
