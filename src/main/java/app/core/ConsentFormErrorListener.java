package app.core;

/**
 * Routes the error to AdManager.handleConsentUpdate, not handleConsentError, with its owner.
 */
public final class ConsentFormErrorListener implements E4.b_2.a_2 {
    public final AdManager owner;

    public ConsentFormErrorListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void a(E4.e_2 consentError) {
        AdManager.handleConsentUpdate(this.owner, consentError);
    }
}
