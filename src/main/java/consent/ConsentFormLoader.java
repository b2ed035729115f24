/*
 * Static entry points to the consent SDK: fetching consent information, loading and showing the
 * consent form, and showing the privacy options form. Each call gets the SDK object for the given
 * context.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.consent_sdk.ConsentSdk;

public abstract class ConsentFormLoader {
    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentSdk.get(context);
    }

    public static void loadConsentForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener consentFormLoadFailureListener) {
        // If ads can already be requested, no form is loaded and the listener is told at once that
        // the form was dismissed, with null.
        if(ConsentSdk.get(activity).canRequestAds()) {
            consentFormLoadFailureListener.onConsentFormDismissed(null);
        } else {
            ConsentSdk zzc = ConsentSdk.get(activity);
            // Loading must start on the main thread; checkMainThread throws if it does not.
            Preconditions.checkMainThread();
            // On success the loaded form is shown on the same activity and reports its dismissal
            // to the listener; on load failure the error goes to that same dismissed callback.
            zzc.loadConsentForm(consentForm -> consentForm.show(activity, consentFormLoadFailureListener),
                    consentFormLoadFailureListener::onConsentFormDismissed);
        }
    }

    public static void showConsentForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener consentFormDismissedListener) {
        ConsentSdk.get(activity).showPrivacyOptionsForm(activity, consentFormDismissedListener);
    }

    public interface ConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(ConsentError consentError);
    }

    public interface ConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }
}
