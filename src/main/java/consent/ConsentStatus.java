/*
 * Decides whether ads can be requested while testing: a builder tied to the application context
 * checks for an emulator, a listed test device or debug mode, and copies its geography value into
 * the status code.
 */
package consent;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.ConsentSdk;

import java.util.ArrayList;
import java.util.List;

public class ConsentStatus {
    private final int statusCode;
    private final boolean canRequestAds;

    ConsentStatus(boolean canRequestAds, ConsentStatusBuilder builder) {
        this.canRequestAds = canRequestAds;
        // The status code is the builder's geography, which starts at 0.
        statusCode = ConsentStatusBuilder.getGeography(builder);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean canRequestAdsStatus() {
        return canRequestAds;
    }

    public static class ConsentStatusBuilder {
        private final Context context;
        private final List testDeviceIds = new ArrayList();
        private int geography = 0;
        private boolean debugEnabled;

        public ConsentStatusBuilder(Context context) {
            // Keeps the application context instead of the given one, so an activity passed in is
            // not held.
            this.context = context.getApplicationContext();
        }

        static int getGeography(ConsentStatusBuilder builder) {
            return builder.geography;
        }

        public ConsentStatus build() {
            // True if the device is an emulator, its hashed id is in testDeviceIds, or
            // debugEnabled is set; the checks stop at the first true one.
            boolean canRequestAds = ConsentSdk.isEmulator()
                    || testDeviceIds.contains(ConsentSdk.hashedDeviceId(context))
                    || debugEnabled;
            return new ConsentStatus(canRequestAds, this);
        }
    }
}
