package app.wear.sync;

import android.os.SystemClock;

import f4.l_2;

public class HeartRateData extends WearMessage {

    public static String heartRatePath = "/health_data";

    public Integer heartRate;
    public long timeSeconds;

    public HeartRateData() {
        path = heartRatePath;
    }

    @Override
    public void readFrom(l_2 x) {
        // heartRateBPM is optional, and heartRate stays null when it is absent.
        if (x.a("heartRateBPM")) {
            heartRate = x.f("heartRateBPM");
        }
        timeSeconds = x.h("timeSec");
    }

    @Override
    public void writeTo(l_2 x) {
        // A null heartRate omits the key, so the reader keeps null.
        if (heartRate != null) x.w("heartRateBPM", heartRate);
        x.y("timeSec", timeSeconds);
        x.y("timestamp", SystemClock.uptimeMillis());
    }
}
