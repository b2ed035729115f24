/*
 * Draws one stacked bar per workout, comparing the rest percentage with the remaining time,
 * grouped by a time unit chosen from a spinner. setupChart must run first, because it stores the
 * spinner, bar colours and ChartDataBuilder that updateChart and getResolution use. It also wires
 * the spinner so that a locked choice opens a paywall and an allowed one is reported to the
 * listener. setData(List) stores the stats and calls updateChart, which feeds each stat into the
 * builder, styles the resulting data set and scrolls the view to its end.
 */
package com.ixvofen.exercisetimer.ui.History;

import app.core.ChartDataBuilder;

import app.config.AppConstants;

import app.fitness.WorkoutStats;

import api.UserService;

import app.widgets.SpinnerTextAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.charts.BarChart;
import com.ixvofen.exercisetimer.R;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import dialogs.PaywallDialog;

import fonts.FontLoader;

public class RestBarChart extends BarChart {

    Context context;
    List<WorkoutStats> restStats;
    Spinner spinner;
    ChartDataBuilder dataHelper;
    int[] barColors;

    public RestBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void setupChart(Context context, Spinner timeUnitSpinner, SelectionListener listener) {
        super.init();
        // Colours apply to the stack segments in order: green for the rest share, primary for the
        // remainder.
        barColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.greenActive),
                ContextCompat.getColor(getContext(), R.color.primaryColor)
        };
        this.spinner = timeUnitSpinner;
        //spinner
        timeUnitSpinner.setAdapter(new SpinnerTextAdapter(getContext(),
                R.layout.spinner_time_unit_item, getResources().getStringArray(R.array.time_array)));
        timeUnitSpinner.setSelection(0);
        timeUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Log.v("SPINNER", "onItemSelected:");
                // A position whose default toggle is off is allowed only when UserService reports
                // the user enabled. Otherwise the paywall is shown and the selection falls back to
                // position 0.
                if (!AppConstants.defaultToggles[position] && !UserService.isEnabled(getContext())) {
                    PaywallDialog dialog = new PaywallDialog(getContext(), 0);
                    dialog.show();
                    timeUnitSpinner.setSelection(0);
                } else {
                    if (listener != null)
                        listener.onSelected(timeUnitSpinner.getSelectedItemPosition());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The builder starts with the spinner's current position as its time unit; updateChart
        // applies it again on every redraw.
        dataHelper = new ChartDataBuilder(getResolution());


        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);
        setScaleEnabled(false);
        setVisibleXRangeMaximum(12f);

        setDrawValueAboveBar(true);
        setVisibleXRangeMinimum(7f);
        setHighlightFullBarEnabled(false);
        setHorizontalScrollBarEnabled(true);

        setDrawGridBackground(false);
        setDrawBorders(false);
        YAxis leftAxis = getAxisLeft();
        YAxis rightAxis = getAxisRight();


        rightAxis.setDrawLabels(false);
        leftAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawAxisLine(false);
        leftAxis.setDrawAxisLine(false);


        getLegend().setEnabled(false);

        getDescription().setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.greyDark));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(dataHelper.getAxisFormatter());

        Log.v("data", "0");
    }

    public void updateChart() {
        // Syncs the builder with the spinner before building, so a changed time unit takes effect
        // on the next redraw.
        dataHelper.setTimeUnit(getResolution());
        if (restStats == null) return;
        Log.v("data", "1");
        for (int i = 0; i < restStats.size(); i++) {
            Log.v("date", "historyWorkoutStats.get(i).getRestPercent():" + restStats.get(i).getBreakPercent());
            // Each workout adds a two-part stack keyed by dateDone. A break percent of 30 yields
            // [30, 70], so the stack totals 100.
            dataHelper.addArrayValue(restStats.get(i).dateDone, new Float[]{
                    (float) restStats.get(i).getBreakPercent(),
                    100.0F - restStats.get(i).getBreakPercent()
            });
        }
        Log.v("data", "2");

        BarDataSet set1 = new BarDataSet(dataHelper.getDataSet(), "");
        set1.setDrawIcons(false);
        set1.setDrawValues(true);
        set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarStackedLabel(float value, BarEntry entry) {
                float[] values = entry.getYVals();
                // Only the segment whose value equals the top one gets a label, and that label
                // shows the first value. A [30, 70] bar is therefore labelled "30.0%" once, above
                // the stack.
                if (values != null && values.length >= 2) {
                    float lastValue = values[values.length - 1];
                    if (lastValue == value) return values[0] + "%";
                }
                return "";
            }

        });

        set1.setColors(barColors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        data.setDrawValues(true);

        data.setValueTypeface(FontLoader.getFont(context));
        data.setBarWidth(0.5f);
        data.setHighlightEnabled(false);

        // set data
        setData(data);
        // Setting the minimum and maximum visible ranges to the same value fixes the window at the
        // builder's units per axis. The view then zooms to the visible count and moves to the
        // entry count, which scrolls toward the last entries.
        setVisibleXRangeMaximum(dataHelper.getUnitsPerAxis());
        setVisibleXRangeMinimum(dataHelper.getUnitsPerAxis());
        zoomToCenter(dataHelper.getVisibleCount(), 1);
        moveViewToX(dataHelper.getEntryCount());
        invalidate();
    }


    public int getResolution() {
        // Spinner returns a negative position when nothing is selected, and that case maps to 0.
        if (spinner.getSelectedItemPosition() >= 0)
            return spinner.getSelectedItemPosition();
        return 0;
    }


    public interface SelectionListener {
        void onSelected(int position);
    }

    /**
     * This overload takes raw stats; the BarChart.setData(BarData) call inside updateChart is a
     * different method.
     */
    public void setData(List<WorkoutStats> data) {
        restStats = data;
        updateChart();
    }
}
