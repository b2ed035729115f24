// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk), not the real library: the
// client keeps its settings and sends nothing, as with no network. Only the called members.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

public class AmplitudeClient {
    String apiKey;
    TrackingOptions trackingOptions = new TrackingOptions();
    boolean foregroundTracking;

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public AmplitudeClient setTrackingOptions(TrackingOptions options) {
        trackingOptions = options;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        foregroundTracking = true;
        return this;
    }
}
