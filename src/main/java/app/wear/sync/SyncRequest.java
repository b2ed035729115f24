package app.wear.sync;

import android.os.SystemClock;

import f4.l_2;

public class SyncRequest extends WearMessage {

    public static String syncRequestPath = "/sync_req";

    public SyncRequest() {
        path = syncRequestPath;
    }

    /**
     * Carries no payload, so there is nothing to read.
     */
    @Override
    public void readFrom(l_2 x) {
    }

    @Override
    public void writeTo(l_2 x) {
        // Only the uptime timestamp is written, so each request map differs.
        x.y("timestamp", SystemClock.uptimeMillis());
    }
}
