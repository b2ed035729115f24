/*
 * A request with no fields on the sync request path; its only content is the device uptime, so
 * each write changes the data item.
 */
package app.wear.sync;

import android.os.SystemClock;

import com.google.android.gms.wearable.DataMap;

public class SyncRequest extends WearMessage {

    public static String syncRequestPath = "/sync_req";

    public SyncRequest() {
        path = syncRequestPath;
    }

    @Override
    public void readFrom(DataMap x) {
    }

    @Override
    public void writeTo(DataMap x) {
        x.putLong("timestamp", SystemClock.uptimeMillis());
    }
}
