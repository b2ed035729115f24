/*
 * Shares the premium flag and a sync time on the preferences path.
 */
package app.wear.sync;

import java.util.Date;

import com.google.android.gms.wearable.DataMap;

public class UserPreferences extends WearMessage {

    public boolean premium;
    public Date syncTime;

    public UserPreferences() {
        path = "/preferences";
    }

    @Override
    public void readFrom(DataMap x) {
        // Keys are read only when present, so absent ones keep their current values.
        if (x.containsKey("premium")) {
            premium = x.getBoolean("premium");
        }

        if (x.containsKey("sync_time")) {
            long tm = x.getLong("sync_time", new Date().getTime());
            syncTime = new Date(tm);
        }

    }

    @Override
    public void writeTo(DataMap x) {
        x.putBoolean("premium", premium);
        // The sync time sent is the moment of writing, in epoch milliseconds.
        x.putLong("sync_time", new Date().getTime());
    }
}
