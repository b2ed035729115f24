// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk), not the real library: the
// fields a user turned off. Only the called members.
package com.amplitude.api;

import java.util.HashSet;
import java.util.Set;

public class TrackingOptions {
    final Set<String> disabled = new HashSet<String>();

    public TrackingOptions disableCity() {
        disabled.add("city");
        return this;
    }

    public TrackingOptions disableDma() {
        disabled.add("dma");
        return this;
    }

    public TrackingOptions disableIpAddress() {
        disabled.add("ip_address");
        return this;
    }

    public TrackingOptions disableLatLng() {
        disabled.add("lat_lng");
        return this;
    }
}
