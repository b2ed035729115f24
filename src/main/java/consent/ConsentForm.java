package consent;

import android.app.Activity;

/**
 * A loaded consent form. show reports to the listener once the form is dismissed, with the error
 * when it failed, else null.
 */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(ConsentError consentError);
    }
}
