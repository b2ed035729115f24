/*
 * Carries an optional heart rate and a time in seconds on the health data path, and stamps each
 * write with the device uptime.
 */
package app.wear.sync;

import android.os.SystemClock;

import com.google.android.gms.wearable.DataMap;

public class HeartRateData extends WearMessage {

    public static String heartRatePath = "/health_data";

    public Integer heartRate;
    public long timeSeconds;

    public HeartRateData() {
        path = heartRatePath;
    }

    @Override
    public void readFrom(DataMap x) {
        // When the rate key is absent, heartRate keeps its current value, which is null on a fresh
        // instance.
        if (x.containsKey("heartRateBPM")) {
            heartRate = x.getInt("heartRateBPM");
        }
        timeSeconds = x.getLong("timeSec");
    }

    @Override
    public void writeTo(DataMap x) {
        if (heartRate != null) x.putInt("heartRateBPM", heartRate);
        x.putLong("timeSec", timeSeconds);
        x.putLong("timestamp", SystemClock.uptimeMillis());
    }
}
