/*
 * Reply naming a hash and the UUIDs reported as synced, sent on its own reply path with an uptime
 * stamp so each write differs from the last.
 */
package app.wear.sync;

import android.os.SystemClock;

import com.google.android.gms.wearable.DataMap;

/**
 * Tells which workouts were correctly synced on wear or phone
 */
public class HistorySyncReply extends WearMessage {

    public String hash;
    public String[] successUuids;

    public HistorySyncReply() {
        path = "/history_sync_reply";
    }

    @Override
    public void readFrom(DataMap x) {
        hash = x.getString("hash");
        // A missing UUID list leaves successUuids unchanged, which is null on a fresh instance.
        if (x.containsKey("success_uuids")) {
           successUuids = x.getStringArray("success_uuids");
        }
    }

    @Override
    public void writeTo(DataMap x) {

        x.putString("hash", hash);
        x.putStringArray("success_uuids", successUuids);
        x.putLong("timestamp", SystemClock.uptimeMillis());
    }
}
