/*
 * Wraps a native crash component that is delivered later by a DeferredProvider. The constructor
 * registers a callback that stores the delivered component in an atomic reference. The query
 * methods read that reference once and fall back to an empty files provider or false while it is
 * still null. Opening a session is queued on the provider instead, so the call reaches the
 * component once it is delivered rather than being dropped.
 */
package crashlytics;

import inject.DeferredProvider;
import inject.Provider;

import report.CrashlyticsReport;
import report.SessionMetadata;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A concrete implementation of {@link NativeComponent} that lazily retrieves a {@link NativeComponent}
 * from a {@link DeferredProvider}.
 *
 * <p>Some methods are available immediately, while others are made to wait until the
 * backing {@link NativeComponent} is available.</p>
 *
 */
public final class DeferredNativeComponent implements NativeComponent {
    /**
     * Shared instance returned by getFilesForSession until the component is set; every accessor on
     * it returns null, so callers must null-check the files they get.
     */
    private static final SessionFilesProvider NO_OP_FILES = new EmptyFilesProvider();
    private final DeferredProvider deferredNotifier;
    /**
     * Stays null until onNativeComponentReady runs. The atomic reference makes that write, made
     * from the provider's callback, visible to readers on other threads.
     */
    private final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);

    public DeferredNativeComponent(DeferredProvider deferredNotifier) {
        this.deferredNotifier = deferredNotifier;

        deferredNotifier.whenAvailable(this::onNativeComponentReady);
    }

    private void onNativeComponentReady(Provider nativeComponentRef) {
        RolloutsLogger.get().debug("Crashlytics native component now available.");
        // Casts the provider's value to NativeComponent; the cast throws ClassCastException if the
        // provider delivers another type.
        this.nativeComponent.set((NativeComponent) nativeComponentRef.get());
    }

    @Override
    public SessionFilesProvider getFilesForSession(String sessionId) {
        // The reference is read once into a local, so the null check and the delegated call use
        // the same value even if the component is set in between.
        NativeComponent currentNativeComponent = nativeComponent.get();
        return currentNativeComponent == null ? NO_OP_FILES : currentNativeComponent.getFilesForSession(sessionId);
    }

    @Override
    public boolean isNativeAvailable() {
        NativeComponent currentNativeComponent = nativeComponent.get();
        return currentNativeComponent != null && currentNativeComponent.isNativeAvailable();
    }

    @Override
    public void openSession(String sessionId, String generator, long startTimestamp, SessionMetadata metadata) {
        RolloutsLogger.get().info("Deferring native open session: " + sessionId);
        // Unlike the query methods, this does not read nativeComponent. It registers its own
        // whenAvailable callback, so an open requested before the component exists is replayed on
        // it later instead of being lost.
        deferredNotifier.whenAvailable(nativeComponentRef -> openSessionDeferred(sessionId, generator, startTimestamp, metadata, nativeComponentRef));
    }

    private static void openSessionDeferred(String sessionId, String generator, long startTimestamp, SessionMetadata metadata, Provider nativeComponentRef) {
        ((NativeComponent) nativeComponentRef.get()).openSession(sessionId, generator, startTimestamp, metadata);
    }

    @Override
    public boolean hasCrashReport(String sessionId) {
        NativeComponent currentNativeComponent = nativeComponent.get();
        return currentNativeComponent != null && currentNativeComponent.hasCrashReport(sessionId);
    }

    /**
     * Null-object provider for the period before the native component is available; it holds no
     * state.
     */
    private static final class EmptyFilesProvider implements SessionFilesProvider {
        private EmptyFilesProvider() {
        }

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public CrashlyticsReport.FilesPayload getSessionData() {
            return null;
        }

        @Override
        public File getSessionsDir() {
            return null;
        }

        @Override
        public File getEventsDir() {
            return null;
        }

        @Override
        public File getNativeDir() {
            return null;
        }
    }
}
