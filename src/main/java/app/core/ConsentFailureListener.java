/*
 * Forwards a failed consent-information update, together with the AdManager given at construction,
 * to the static AdManager.handleConsentError.
 */
package app.core;

public final class ConsentFailureListener implements consent.ConsentInformation.ConsentInfoUpdateFailureListener {
    public final AdManager owner;

    public ConsentFailureListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsentInfoUpdateFailure(consent.ConsentError consentError) {
        AdManager.handleConsentError(this.owner, consentError);
    }

}
