package app.core;

/**
 * Forwards consent info update failures to AdManager.handleConsentError for its owner.
 */
public final class ConsentFailureListener implements E4.c_2.a_2 {
    public final AdManager owner;

    public ConsentFailureListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsentInfoUpdateFailure(E4.e_2 consentError) {
        AdManager.handleConsentError(this.owner, consentError);
    }

}
