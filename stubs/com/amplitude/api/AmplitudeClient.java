// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk), not the real library: the
// client sends nothing, as with no network. Only the called members.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

public class AmplitudeClient {
    public AmplitudeClient initialize(Context context, String apiKey) {
        return this;
    }

    public AmplitudeClient setTrackingOptions(TrackingOptions options) {
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }
}
