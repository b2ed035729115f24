package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import consent.ConsentError;
import consent.ConsentForm;
import consent.ConsentFormLoader;
import consent.ConsentInformation;
import consent.ConsentRequest;

/**
 * Stand-in for the internals of Google's User Messaging Platform SDK
 * (com.google.android.ump:user-messaging-platform, not served here); not the real library. The app's
 * consent/ package holds that SDK's public classes; this class answers what they ask of its inside,
 * as the SDK does when its consent server can't be reached: an update or a form load fails with an
 * internet error, the consent status stays unknown, so ads may not be requested.
 */
public final class ConsentSdk implements ConsentInformation {
    /** The SDK's FormError codes. */
    static final int INTERNET_ERROR = 2;
    static final int INVALID_OPERATION = 3;

    private static ConsentSdk instance;

    /** One instance for the whole app, as the SDK keeps it. */
    public static synchronized ConsentSdk get(Context context) {
        if (instance == null) {
            instance = new ConsentSdk();
        }
        return instance;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequest consentRequest,
            ConsentInfoUpdateSuccessListener successListener,
            ConsentInfoUpdateFailureListener failureListener) {
        failureListener.onConsentInfoUpdateFailure(new ConsentError(INTERNET_ERROR, "Error making request."));
    }

    @Override
    public boolean canRequestAds() {
        return false;
    }

    public void loadConsentForm(ConsentFormLoader.ConsentFormLoadSuccessListener successListener,
            ConsentFormLoader.ConsentFormLoadFailureListener failureListener) {
        failureListener.onConsentFormLoadFailure(new ConsentError(INTERNET_ERROR, "Error making request."));
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new ConsentError(INVALID_OPERATION, "Privacy options form is not required."));
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    /** The MD5 of the device's Android ID in upper-case hex, the id test devices are listed by. */
    public static String hashedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "emulator";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
