/*
 * When a consent-information update succeeds, calls AdManager.showPrivacyOptions with the
 * AdManager and Activity captured at construction, so both must be supplied when the listener is
 * created.
 */
package app.core;

import android.app.Activity;

public final class ConsentSuccessListener implements consent.ConsentInformation.ConsentInfoUpdateSuccessListener {
    public final AdManager owner;
    public final Activity activity;

    public ConsentSuccessListener(AdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AdManager.showPrivacyOptions(this.owner, this.activity);
    }
}
