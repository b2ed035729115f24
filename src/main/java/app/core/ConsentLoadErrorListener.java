/*
 * Stateless consent-form dismissal listener that only passes the reported error to the static
 * AdManager.reportConsentError.
 */
package app.core;

public final class ConsentLoadErrorListener implements consent.ConsentForm.OnConsentFormDismissedListener {

    public ConsentLoadErrorListener() {
    }

    @Override
    public final void onConsentFormDismissed(consent.ConsentError consentError) {
        AdManager.reportConsentError(consentError);
    }
}
