package app.core;

/**
 * Holds no owner. Errors go straight to static AdManager.reportConsentError.
 */
public final class ConsentLoadErrorListener implements E4.b_2.a_2 {

    public ConsentLoadErrorListener() {
    }

    @Override
    public final void a(E4.e_2 consentError) {
        AdManager.reportConsentError(consentError);
    }
}
