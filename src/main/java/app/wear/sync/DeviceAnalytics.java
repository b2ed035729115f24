/*
 * Sends a device model name on the analytics path; readFrom restores the model and timestamp,
 * while writeTo sends the model plus the wall-clock time, in epoch milliseconds, taken at the
 * moment of writing.
 */
package app.wear.sync;

import com.google.android.gms.wearable.DataMap;

public class DeviceAnalytics extends WearMessage {

    public String deviceModel;
    public long timestamp;

    public DeviceAnalytics() {
        path = "/analytics";
    }

    @Override
    public void readFrom(DataMap x) {
        deviceModel = x.getString("device_model");
        timestamp = x.getLong("timestamp");
    }

    @Override
    public void writeTo(DataMap x) {
        x.putString("device_model", deviceModel);
        x.putLong("timestamp", System.currentTimeMillis());
    }
}
