/*
 * Relays the status delivered by the ads initialization callback to the static
 * AdManager.onInitComplete, and keeps no state of its own.
 */
package app.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public InitCompleteListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdManager.onInitComplete(status);
    }
}
