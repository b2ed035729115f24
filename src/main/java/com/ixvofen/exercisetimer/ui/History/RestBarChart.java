package com.ixvofen.exercisetimer.ui.History;

import app.core.ChartDataBuilder;

import app.config.AppConstants;

import app.fitness.WorkoutStats;

import api.UserService;

import adapters.SpinnerTextAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import c2.g_2;
import c2.h_2;

import com.github.mikephil.charting.charts.BarChart;
import com.ixvofen.exercisetimer.R;

import d2.f_2;

import e2.e_2;

import java.util.ArrayList;
import java.util.List;

import paywall.PaywallDialog;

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

    /**
     * Must run before setData or updateChart. spinner, dataHelper and barColors are only created
     * here, and updateChart uses all three.
     */
    protected void setupChart(Context context, Spinner timeUnitSpinner, SelectionListener listener) {
        super.p();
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
                // Positions whose default toggle is false need an enabled user. Otherwise the
                // paywall opens and the spinner goes back to 0, and the listener never receives
                // the locked position.
                if (!AppConstants.defaultToggles[position] && !UserService.isEnabled(getContext())) {
                    PaywallDialog dialog = new PaywallDialog(getContext(), 0);
                    dialog.showPaywall();
                    timeUnitSpinner.setSelection(0);
                } else {
                    // Reports the spinner's current position, which may differ from the position
                    // argument after a reset.
                    if (listener != null)
                        listener.onSelected(timeUnitSpinner.getSelectedItemPosition());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Built with the spinner's position at this point, which is 0 after the setSelection
        // above.
        dataHelper = new ChartDataBuilder(getResolution());


        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);
        setScaleEnabled(false);
        // This 7 to 12 range lasts only until updateChart replaces it with the helper's units per
        // axis.
        setVisibleXRangeMaximum(12f);

        setDrawValueAboveBar(true);
        setVisibleXRangeMinimum(7f);
        setHighlightFullBarEnabled(false);
        setHorizontalScrollBarEnabled(true);

        setDrawGridBackground(false);
        setDrawBorders(false);
        h_2 leftAxis = getAxisLeft();
        h_2 rightAxis = getAxisRight();


        rightAxis.L(false);
        leftAxis.L(false);
        rightAxis.K(false);
        leftAxis.K(false);
        leftAxis.f0(false);
        rightAxis.f0(false);
        rightAxis.J(false);
        leftAxis.J(false);


        getLegend().g(false);

        getDescription().g(false);

        g_2 xAxis = getXAxis();
        xAxis.K(false);
        xAxis.J(false);
        xAxis.M(1f);
        xAxis.h(ContextCompat.getColor(getContext(), R.color.greyDark));
        xAxis.V(g_2.a_2.BOTTOM);
        xAxis.Q(dataHelper.getAxisFormatter());

        Log.v("data", "0");
    }

    public void updateChart() {
        // The time unit follows the spinner even when there is no data yet, before the null check
        // returns.
        dataHelper.setTimeUnit(getResolution());
        if (restStats == null) return;
        Log.v("data", "1");
        for (int i = 0; i < restStats.size(); i++) {
            Log.v("date", "historyWorkoutStats.get(i).getRestPercent():" + restStats.get(i).getBreakPercent());
            // Each day stacks the break share and the rest up to 100: a break percent of 30
            // becomes [30, 70].
            dataHelper.addArrayValue(restStats.get(i).dateDone, new Float[]{
                    (float) restStats.get(i).getBreakPercent(),
                    100.0F - restStats.get(i).getBreakPercent()
            });
        }
        Log.v("data", "2");

        f_2 set1 = new d2.b_2(dataHelper.getDataSet(), "");
        set1.E0(false);
        set1.q0(true);
        set1.B(ContextCompat.getColor(getContext(), R.color.grey));
        set1.r(new e_2() {
            @Override
            public String c(float value, d2.c_2 entry) {
                float[] values = entry.m();
                if (values != null && values.length >= 2) {
                    float lastValue = values[values.length - 1];
                    // Only the segment equal to the last stacked value gets a label, and its text
                    // is the first value. For [30, 70], "30.0%" appears at the 70 segment.
                    if (lastValue == value) return values[0] + "%";
                }
                return "";
            }

        });

        // The colours apply in stack order: greenActive for the break share, primaryColor for the
        // rest.
        set1.D0(barColors);

        ArrayList<f_2> dataSets = new ArrayList<>();
        dataSets.add(set1);

        d2.a_2 data = new d2.a_2(dataSets);
        data.x(10f);
        data.w(ContextCompat.getColor(getContext(), R.color.grey));
        data.t(true);

        data.y(FontLoader.getFont(context));
        data.A(0.5f);
        data.u(false);

        // set data
        setData(data);
        setVisibleXRangeMaximum(dataHelper.getUnitsPerAxis());
        // Equal minimum and maximum pin the visible window to exactly getUnitsPerAxis units.
        setVisibleXRangeMinimum(dataHelper.getUnitsPerAxis());
        T(dataHelper.getVisibleCount(), 1);
        Q(dataHelper.getEntryCount());
        invalidate();
    }


    /**
     * When nothing is selected the spinner returns -1, and this maps it to resolution 0.
     */
    public int getResolution() {
        if (spinner.getSelectedItemPosition() >= 0)
            return spinner.getSelectedItemPosition();
        return 0;
    }


    public interface SelectionListener {
        void onSelected(int position);
    }

    /**
     * Replaces the list and redraws. A null list only refreshes the time unit.
     */
    public void setData(List<WorkoutStats> data) {
        restStats = data;
        updateChart();
    }
}
