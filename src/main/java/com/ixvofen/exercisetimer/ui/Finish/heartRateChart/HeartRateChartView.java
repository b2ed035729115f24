/*
 * Combines the heart-rate chart with two labels inflated from one layout. setData pushes the data
 * into the chart and writes the average and maximum rate into the labels.
 */
package com.ixvofen.exercisetimer.ui.Finish.heartRateChart;

import app.model.workout.HeartRateData;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvofen.exercisetimer.R;

public class HeartRateChartView extends ConstraintLayout {

    HeartRateChart chart;
    TextView primaryText;
    TextView secondaryText;

    public HeartRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public void inflateViews(Context context) {
        // Inflating with attachToRoot set to true adds the layout's children directly under this
        // ConstraintLayout, so the lookups that follow search this view.
        View v = LayoutInflater.from(context).inflate(R.layout.view_chart_heart_rate, this, true);
        chart = v.findViewById(R.id.chart);
        primaryText = v.findViewById(R.id.text_primary);
        secondaryText = v.findViewById(R.id.text_secondary);
    }

    public void setData(HeartRateData data) {
        // Without samples nothing is updated, so the chart and labels keep whatever they showed
        // before.
        if (!data.hasData())
            return;
        chart.setData(data);
        primaryText.setText("" + data.getAverageHeartRate());
        secondaryText.setText("" + data.getMaxHeartRate());
    }


}
