package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbl;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzcr;

/**
 * Static entry points over the shared consent instance for a context.
 */
public abstract class ConsentFormLoader {
    public static ConsentInformation getConsentInformation(Context context) {
        return zza.zza(context).zzb();
    }

    /**
     * The one listener receives both the dismissal and the load failure.
     */
    public static void loadConsentForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener consentFormLoadFailureListener) {
        // When ads may already be requested, no form is loaded. The listener is called at once
        // with a null error.
        if(zza.zza(activity).zzb().canRequestAds()) {
            consentFormLoadFailureListener.onConsentFormDismissed(null);
        } else {
            zzbn zzc = zza.zza(activity).zzc();
            zzcr.zza();
            zzc.zzb(new zzbl(activity, consentFormLoadFailureListener),
                    consentFormLoadFailureListener::onConsentFormDismissed);
        }
    }

    public static void showConsentForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener consentFormDismissedListener) {
        // Shows the form through the same shared instance that loaded it.
        zza.zza(activity).zzc().zze(activity, consentFormDismissedListener);
    }

    public interface ConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(ConsentError consentError);
    }

    public interface ConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }
}
