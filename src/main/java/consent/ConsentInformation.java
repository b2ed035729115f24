/*
 * Contract for consent state: an asynchronous info update that reports to a success or a failure
 * listener, and a check of whether ads may be requested.
 */
package consent;

import android.app.Activity;

public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequest consentRequest,
            ConsentInfoUpdateSuccessListener successListener,
            ConsentInfoUpdateFailureListener failureListener);

    /**
     * ConsentFormLoader uses this to decide whether a consent form needs to load at all.
     */
    boolean canRequestAds();

    public interface ConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(ConsentError consentError);
    }

    public interface ConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    enum ConsentStatusType {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }
}
