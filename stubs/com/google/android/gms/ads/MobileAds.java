// Stand-in for the Google Mobile Ads SDK (play-services-ads, not usable as served); not the real library. Ads never load here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    /** Completes at once: there are no ad networks to start. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null)
            listener.onInitializationComplete(new InitializationStatus() {
            });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
