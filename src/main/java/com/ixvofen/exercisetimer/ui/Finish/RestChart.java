/*
 * Draws a two-slice ring comparing a session's break time with its work time, where work time is
 * durationDone minus breakDuration and both are divided by 3600. For example, 1800 done with a 300
 * break gives slices of 300 and 1500, so the break takes one sixth of the ring. init runs once
 * after inflation to hide the description, legend and labels and to set the hole size. setData is
 * then called per session to rebuild the entries and colors and redraw.
 */
package com.ixvofen.exercisetimer.ui.Finish;

import app.model.workout.WorkoutSession;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart showing the ratio between workout and rest durations.
 */
public class RestChart extends PieChart {

    Context context;

    public RestChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init() {
        super.init();

        getDescription().setEnabled(false);

        getLegend().setEnabled(false);

        setDrawEntryLabels(false);

        setExtraOffsets(0, 0, 0, 8);

        setHoleRadius((float) 80);
    }

    /**
     * Overloads the library's setData(PieData); the inner call below picks the library method by
     * its argument type and installs the built data.
     */
    public void setData(WorkoutSession session) {
        List<PieEntry> sets = new ArrayList();
        sets.add(new PieEntry(session.breakDuration / (float) 3600, ""));
        // The work slice subtracts break time from the completed duration, so the two slices
        // together add up to durationDone.
        sets.add(new PieEntry((session.durationDone - session.breakDuration) / (float) 3600, ""));

        PieDataSet pieDataSet = new PieDataSet(sets, "");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(3);
        pieDataSet.setIconsOffset(new MPPointF(0, 40));
        pieDataSet.setSelectionShift(5);
        PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE;
        pieDataSet.setXValuePosition(valuePosition);
        pieDataSet.setYValuePosition(valuePosition);

        // The colors follow the entry order: the first goes to the break slice and the second to
        // the work slice.
        pieDataSet.setColors(ContextCompat.getColor(context, R.color.green_1), ContextCompat.getColor(context, R.color.red_5));

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        // update piechart data
        setData(pieData);

        highlightValues(null);
        invalidate();
    }
}
