// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk), not the real library: the
// fields a user turned off, which matter only to a client that sends. Only the called members.
package com.amplitude.api;

public class TrackingOptions {
    public TrackingOptions disableCity() {
        return this;
    }

    public TrackingOptions disableDma() {
        return this;
    }

    public TrackingOptions disableIpAddress() {
        return this;
    }

    public TrackingOptions disableLatLng() {
        return this;
    }
}
