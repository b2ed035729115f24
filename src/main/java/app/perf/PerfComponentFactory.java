/*
 * Supplies FirebasePerformance instances built from seven providers, one per constructor
 * dependency. create and the constructor only store the providers. Each get call reads every
 * provider, casts each result to its parameter type and hands them to newPerformance, which calls
 * the FirebasePerformance constructor.
 */
package app.perf;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class PerfComponentFactory implements
        o8.a_2
{

    /**
     * All seven are final and set once by the constructor; none is read until get runs.
     */
    private final o8.a_2 appProvider;
    private final o8.a_2 transportProvider;
    private final o8.a_2 installationsProvider;
    private final o8.a_2 logTransportProvider;
    private final o8.a_2 remoteConfigProvider;
    private final o8.a_2 configProvider;
    private final o8.a_2 sessionProvider;

    public PerfComponentFactory(o8.a_2 appProvider, o8.a_2 transportProvider, o8.a_2 installationsProvider,
                                o8.a_2 logTransportProvider, o8.a_2 remoteConfigProvider,
                                o8.a_2 configProvider, o8.a_2 sessionProvider) {
        this.appProvider = appProvider;
        this.transportProvider = transportProvider;
        this.installationsProvider = installationsProvider;
        this.logTransportProvider = logTransportProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Static counterpart of the constructor, taking the providers in the same order.
     */
    public static PerfComponentFactory create(
            o8.a_2 appProvider,
            o8.a_2 transportProvider,
            o8.a_2 installationsProvider,
            o8.a_2 logTransportProvider,
            o8.a_2 remoteConfigProvider,
            o8.a_2 configProvider,
            o8.a_2 sessionProvider) {
        return new PerfComponentFactory(
                appProvider,
                transportProvider,
                installationsProvider,
                logTransportProvider,
                remoteConfigProvider,
                configProvider,
                sessionProvider);
    }

    /**
     * Forwards its arguments unchanged, so a FirebasePerformance can be built from ready values
     * without any providers.
     */
    public static FirebasePerformance newPerformance(
            com.google.firebase.f_2 app,
            z5.b_2 transportFactory,
            A5.e_2 firebaseInstallations,
            z5.b_2 legacyTransportFactory,
            RemoteConfigManager remoteConfigManager,
            com.google.firebase.perf.config.a_2 configResolver,
            SessionManager sessionManager) {
        return new FirebasePerformance(
                app,
                transportFactory,
                firebaseInstallations,
                legacyTransportFactory,
                remoteConfigManager,
                configResolver,
                sessionManager);
    }

    @Override
    public FirebasePerformance get() {
        // Builds a new FirebasePerformance on every call. Providers are read left to right in
        // argument order, and a provider returning the wrong type makes its cast throw
        // ClassCastException.
        return newPerformance(
                ((com.google.firebase.f_2) appProvider.get()),
                (z5.b_2) transportProvider.get(),
                (A5.e_2)
                        installationsProvider.get(),
                (z5.b_2) logTransportProvider.get(),
                ((RemoteConfigManager) remoteConfigProvider.get()),
                ((com.google.firebase.perf.config.a_2) configProvider.get()),
                ((SessionManager) sessionProvider.get()));
    }
}
