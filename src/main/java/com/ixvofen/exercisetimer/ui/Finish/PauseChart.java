/*
 * Draws a two-slice ring comparing a session's pause duration with its completed duration, both
 * divided by 3600. The second slice uses durationDone itself, so a pause of 60 with 600 done gives
 * slices of 60/660 (about 9%) and 600/660. init must run once after inflation to hide the
 * description, legend and labels and to set the hole size. setData is then called per session to
 * rebuild the entries, apply red for the pause and a light color for the rest, and redraw.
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

public class PauseChart extends PieChart {

    Context context;

    public PauseChart(Context context, AttributeSet attrs) {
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
     * Overloads the library's setData(PieData); the inner call below resolves to the library
     * method by its argument type and installs the built data.
     */
    public void setData(WorkoutSession session) {
        List<PieEntry> sets = new ArrayList();
        sets.add(new PieEntry(session.pauseDuration / (float) 3600, ""));
        sets.add(new PieEntry(session.durationDone / (float) 3600, ""));

        PieDataSet pieDataSet = new PieDataSet(sets, "");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(3);
        pieDataSet.setIconsOffset(new MPPointF(0, 40));
        pieDataSet.setSelectionShift(5);
        PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE;
        pieDataSet.setXValuePosition(valuePosition);
        pieDataSet.setYValuePosition(valuePosition);

        // The colors follow the entry order: the first goes to the pause slice and the second to
        // the completed-duration slice.
        pieDataSet.setColors(ContextCompat.getColor(context, R.color.red_5), ContextCompat.getColor(context, R.color.white_2));

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        // update piechart data
        setData(pieData);

        highlightValues(null);
        invalidate();
    }
}
