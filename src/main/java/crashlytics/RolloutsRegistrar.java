package crashlytics;

import inject.DeferredProvider;
import inject.Provider;

import metadata.UserMetadata;

import remoteconfig.RemoteConfigInterop;

/**
 * Helper class tasked with registering a {@link RolloutsListener}
 * into Firebase RemoteConfig once it is available.
 */
public class RolloutsRegistrar {
    private final DeferredProvider rolloutsNotifier;

    public RolloutsRegistrar(DeferredProvider rolloutsNotifier) {
        this.rolloutsNotifier = rolloutsNotifier;
    }

    /**
     * Null metadata only logs a warning; no listener is created or registered.
     */
    public void onUserMetadataAvailable(UserMetadata metadata) {
        if (metadata == null) {
            RolloutsLogger.get().warning("Didn't successfully register with UserMetadata for rollouts listener");
            return;
        }

        final RolloutsListener rolloutsListener = new RolloutsListener(metadata);

        // Registration waits until the RemoteConfig interop is provided, which may be after this
        // method has returned.
        rolloutsNotifier.whenAvailable(rolloutsInterop -> registerRolloutsSubscriber(rolloutsListener, rolloutsInterop));
    }

    private static void registerRolloutsSubscriber(RolloutsListener rolloutsListener, Provider rolloutsInteropRef) {
        ((RemoteConfigInterop) rolloutsInteropRef.get()).registerListener("firebase", rolloutsListener);
        RolloutsLogger.get().debug("Registering RemoteConfig Rollouts subscriber");
    }
}
