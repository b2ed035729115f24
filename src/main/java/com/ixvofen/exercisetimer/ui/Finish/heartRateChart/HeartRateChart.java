package com.ixvofen.exercisetimer.ui.Finish.heartRateChart;

import app.model.workout.HeartRateData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import c2.g_2;
import c2.h_2;

import com.github.mikephil.charting.charts.c_2;
import com.ixvofen.exercisetimer.R;

import d2.j_2;
import d2.k_2;
import d2.l_2;

import e2.e_2;

import java.util.ArrayList;
import java.util.List;

public class HeartRateChart extends c_2 {

    Context context;

    public HeartRateChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    protected void p() {
        super.p();

    }

    /**
     * Reconfigures the whole chart on every call. heartRateData must be non-null.
     */
    public void setData(HeartRateData heartRateData) {
        // Recordings under 10 minutes get 0.5 instead of 1 below and one-decimal x labels. For
        // example, 8 maximum minutes gives labels like 0.5 and 1.0.
        Boolean isShortDuration = heartRateData.getMaxMinutes() < 10;

        m(null);

        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);

        h_2 rightAxis = getAxisRight();
        rightAxis.g(false);

        h_2 leftAxis = getAxisLeft();
        leftAxis.g(true);
        leftAxis.f0(false);
        leftAxis.K(false);
        leftAxis.J(false);
        leftAxis.M(5f);
        leftAxis.I(0f);
        leftAxis.Q(new e_2() {
            @Override
            public String d(float value) {
                // The cast truncates rather than rounds: 72.9 is shown as "72".
                return "" + (int) value;
            }
        });

        g_2 x = getXAxis();
        x.I(0f);
        x.J(false);
        x.K(false);
        x.L(true);
        x.V(g_2.a_2.BOTTOM);
        if (isShortDuration) {
            x.M(0.5f);
        } else {
            x.M(1f);
        }

        // The upper x bound is in minutes, the same unit the sample timestamps are divided into
        // below.
        x.H(heartRateData.getMaxMinutes());

        x.Q(new e_2() {
            @Override
            public String d(float value) {
                if (isShortDuration)
                    return String.format("%.1f", value);
                // A precision of 00 means no decimals, rounded: 7.6 is shown as "8".
                return String.format("%.00f", value);
            }
        });

        getLegend().g(false);
        getDescription().g(false);
        setDrawBorders(false);
        setDrawGridBackground(false);
        setPinchZoom(false);
        setScaleEnabled(false);

        List<j_2> values = new ArrayList<>();
        for (int i = 0; i < heartRateData.samples.size(); i++) {
            // Dividing by 60 puts samples on the minute scale of the axis: a timestamp of 90
            // becomes x = 1.5.
            float x2 = ((float) heartRateData.samples.get(i).timestamp) / 60;
            float y2 = heartRateData.samples.get(i).value;
            values.add(new j_2(x2, y2));
        }
        l_2 set1 = new l_2(values, "BPM");

        //set line colors
        set1.C0(ContextCompat.getColor(context, R.color.primaryColor));

        set1.V0(false);
        set1.W0(false);

        set1.O0(2f);
        set1.Q0(ContextCompat.getColor(context, R.color.primaryColor));

        if (g_2Sdk() >= 18) {
            // Fill drawable only supported on api level 18 and above
            set1.M0(true);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.chart_bg);
            set1.N0(drawable);
        }
        d2.h_2 data = new k_2(set1);
        data.t(false);
        data.v(new e_2() {
            @Override
            public String d(float value) {
                // Values are truncated to whole numbers the same way as the left-axis labels.
                return "" + (int) value;
            }
        });

        // set data
        setData(data);

        invalidate();
    }

    private static int g_2Sdk() {
        return m2.g_2.r();
    }
}
