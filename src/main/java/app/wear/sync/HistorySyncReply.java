package app.wear.sync;

import android.os.SystemClock;

import f4.l_2;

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
    public void readFrom(l_2 x) {
        // hash is read on every call. success_uuids is optional and leaves the array unchanged
        // when absent.
        hash = x.j("hash");
        if (x.a("success_uuids")) {
           successUuids = x.k("success_uuids");
        }
    }

    @Override
    public void writeTo(l_2 x) {

        x.A("hash", hash);
        x.B("success_uuids", successUuids);
        // The changing uptime value makes each reply map differ from the last one.
        x.y("timestamp", SystemClock.uptimeMillis());
    }
}
