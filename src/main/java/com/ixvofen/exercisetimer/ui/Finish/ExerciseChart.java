/*
 * Draws a pie chart of a finished workout with one slice per exercise, sized by that exercise's
 * duration and labelled with its name. The activity calls init(Context) once after inflation to
 * hide the description and legend, enable black entry labels, set margins and set the hole size.
 * It then calls setWorkoutData with the exercise list and a color array. That call builds and
 * styles a data set, installs it, clears any highlight and redraws.
 */
package com.ixvofen.exercisetimer.ui.Finish;

import app.model.workout.HistoryExercise;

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
 * Pie chart showing time spent on each workout exercise.
 */
public class ExerciseChart extends com.github.mikephil.charting.charts.PieChart {

    Context context;

    public ExerciseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * A separate overload that takes a Context, unlike the no-argument init overridden by
     * RestChart and PauseChart; it reruns the base init before applying this chart's settings.
     */
    public void init(Context context) {
        super.init();

        getDescription().setEnabled(false);

        getLegend().setEnabled(false);

        setEntryLabelColor(ContextCompat.getColor(context, R.color.black));
        setDrawEntryLabels(true);

        // The 52-unit left and right margins leave room for exercise names, which setWorkoutData
        // places outside the slices.
        setExtraOffsets(52, 8, 52, 8);

        setHoleRadius((float) 80);
    }

    public void setWorkoutData(List<HistoryExercise> historyExercises, int[] colors) {


        List<PieEntry> sets = new ArrayList();
        int totalTime = 0;
        for (int i = 0; i < historyExercises.size(); i++) {
            totalTime += historyExercises.get(i).duration;
        }

        for (int i = 0; i < historyExercises.size(); i++) {
            // Durations are divided by 3600 (90 becomes 0.025). A pie only uses relative sizes, so
            // this scaling does not change the proportions between slices.
            sets.add(new PieEntry(historyExercises.get(i).duration / (float) 3600, historyExercises.get(i).getName()));
        }
        PieDataSet pieDataSet = new PieDataSet(sets, "");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(3);
        pieDataSet.setIconsOffset(new MPPointF(0, 40));
        pieDataSet.setSelectionShift(5);
        PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE;
        pieDataSet.setXValuePosition(valuePosition);
        pieDataSet.setYValuePosition(valuePosition);
        // Colors are applied to entries in order, and the chart library reuses them cyclically
        // when there are more exercises than colors.
        pieDataSet.setColors(colors);

        // instantiate pieChartData object
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        // update piechart data
        setData(pieData);

        // Clears any selected slice so a highlight from earlier data does not carry over to the
        // new entries.
        highlightValues(null);
        invalidate();
    }

}
