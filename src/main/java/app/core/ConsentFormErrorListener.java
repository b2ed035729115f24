/*
 * Passes the error reported when a consent form is dismissed to AdManager.handleConsentUpdate,
 * along with the owning AdManager held since construction.
 */
package app.core;

public final class ConsentFormErrorListener implements consent.ConsentForm.OnConsentFormDismissedListener {
    public final AdManager owner;

    public ConsentFormErrorListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsentFormDismissed(consent.ConsentError consentError) {
        AdManager.handleConsentUpdate(this.owner, consentError);
    }
}
