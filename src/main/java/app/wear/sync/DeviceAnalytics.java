package app.wear.sync;

import f4.l_2;

public class DeviceAnalytics extends WearMessage {

    public String deviceModel;
    public long timestamp;

    public DeviceAnalytics() {
        path = "/analytics";
    }

    @Override
    public void readFrom(l_2 x) {
        deviceModel = x.j("device_model");
        // The timestamp field itself is never sent.
        timestamp = x.h("timestamp");
    }

    @Override
    public void writeTo(l_2 x) {
        x.A("device_model", deviceModel);
        // The sender's wall clock at write time is sent.
        x.y("timestamp", System.currentTimeMillis());
    }
}
