/*
 * Registers a CrashlyticsRemoteConfigListener, built over the given UserMetadata, as a
 * rollouts-state subscriber once the RemoteConfig interop is delivered. onUserMetadataAvailable
 * creates the listener immediately and defers only the registration to the Deferred's
 * whenAvailable callback.
 */
package crashlytics;

import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;

/**
 * Helper class tasked with registering a {@link CrashlyticsRemoteConfigListener}
 * into Firebase RemoteConfig once it is available.
 */
public class RolloutsRegistrar {
    private final Deferred rolloutsNotifier;

    public RolloutsRegistrar(Deferred rolloutsNotifier) {
        this.rolloutsNotifier = rolloutsNotifier;
    }

    public void onUserMetadataAvailable(UserMetadata metadata) {
        // Null metadata logs a warning and registers nothing, so no listener is ever created for
        // that call.
        if (metadata == null) {
            Logger.getLogger().w("Didn't successfully register with UserMetadata for rollouts listener");
            return;
        }

        final CrashlyticsRemoteConfigListener rolloutsListener = new CrashlyticsRemoteConfigListener(metadata);

        // The listener is captured by the lambda, so the same instance is registered whenever the
        // interop arrives.
        rolloutsNotifier.whenAvailable(rolloutsInterop -> registerRolloutsSubscriber(rolloutsListener, rolloutsInterop));
    }

    /**
     * Casts the provider's value to FirebaseRemoteConfigInterop and subscribes under the
     * "firebase" name; the debug log is written only after the registration call returns.
     */
    private static void registerRolloutsSubscriber(CrashlyticsRemoteConfigListener rolloutsListener, Provider rolloutsInteropRef) {
        ((FirebaseRemoteConfigInterop) rolloutsInteropRef.get()).registerRolloutsStateSubscriber("firebase", rolloutsListener);
        Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber");
    }
}
