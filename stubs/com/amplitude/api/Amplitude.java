// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk), not the real library: an
// analytics host, unreachable here. Only the called members.
package com.amplitude.api;

public class Amplitude {
    static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
