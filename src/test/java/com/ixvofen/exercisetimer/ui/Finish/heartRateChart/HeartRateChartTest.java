/*
 * Feeds three heart-rate samples into the chart and checks how it plots them: one entry per
 * sample, an x axis in minutes whose step and label format follow the workout length, and a left
 * axis formatted as whole beats.
 */
package com.ixvofen.exercisetimer.ui.Finish.heartRateChart;

import static org.junit.Assert.assertEquals;



import app.model.workout.HeartRateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeartRateChartTest {

    @Test
    public void showsEverySampleOnAMinuteAxisLabelledByTheFormatter() {
        HeartRateData data = new HeartRateData();
        // Each sample is a heart rate and its time in seconds, spanning 0 to 240 s.
        data.addSample(80, 0);
        data.addSample(100, 90);
        data.addSample(120, 240);
        // Built in code with a null attribute set, not inflated from a layout.
        HeartRateChart chart = new HeartRateChart(RuntimeEnvironment.getApplication(), null);

        chart.setData(data);

        assertEquals(3, chart.getData().getEntryCount());
        // 240 s is 4 minutes: under 10, so the x axis steps by half a minute with one decimal
        assertEquals(9, chart.getXAxis().mEntryCount);
        // Half-minute steps from 0 give 9 labels (0.0 to 4.0). Label 3 is 3 × 0.5 = 1.5 and label
        // 8 is 8 × 0.5 = 4.0.
        assertEquals("1.5", chart.getXAxis().getFormattedLabel(3));
        assertEquals("4.0", chart.getXAxis().getFormattedLabel(8));
        // the left axis truncates to whole beats
        assertEquals("0", chart.getAxisLeft().getFormattedLabel(0));
    }
}
