package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Fabric's com.crashlytics.android.Crashlytics (Fabric's SDK is not served here); not
 * the real library. With no crash-report server to send to, it writes what it is given to the
 * device log.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
