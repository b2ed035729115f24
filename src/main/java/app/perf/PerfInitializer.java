/*
 * Sets up performance monitoring at app start, entirely in the constructor. It gives
 * ConfigResolver the application context, registers AppStateMonitor lifecycle callbacks and a
 * cold-start listener, and finally starts gauge collection through SessionManager.
 */
package app.perf;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;
import com.google.firebase.perf.FirebasePerformanceInitializer;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    public PerfInitializer(FirebaseApp app, StartupTime firebaseInstallations1, Executor executor) {
        Context ctx = app.getApplicationContext();
        ConfigResolver config = ConfigResolver.getInstance();
        config.setApplicationContext(ctx);
        AppStateMonitor appstateMonitor = AppStateMonitor.getInstance();
        appstateMonitor.registerActivityLifecycleCallbacks(ctx);

        appstateMonitor.registerForAppColdStart(new FirebasePerformanceInitializer());
        // App start tracing runs only when a StartupTime is given, and the executor is used only
        // in this branch.
        if (firebaseInstallations1 != null) {
            AppStartTrace appStartTrace = AppStartTrace.getInstance();
            appStartTrace.registerActivityLifecycleCallbacks(ctx);
            executor.execute(new AppStartTrace.StartFromBackgroundRunnable(appStartTrace));
        }
        SessionManager session = SessionManager.getInstance();
        session.initializeGaugeCollection();
    }
}
