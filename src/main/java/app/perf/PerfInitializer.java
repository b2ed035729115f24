package app.perf;

import android.content.Context;

import com.google.firebase.o_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    /**
     * executor is used only when firebaseInstallations1 is non-null, so a null executor works only
     * together with null installations.
     */
    public PerfInitializer(com.google.firebase.f_2 app, o_2 firebaseInstallations1, Executor executor) {
        Context ctx = app.l();
        com.google.firebase.perf.config.a_2 config = com.google.firebase.perf.config.a_2.g();
        config.O(ctx);
        com.google.firebase.perf.application.a_2 appstateMonitor = com.google.firebase.perf.application.a_2.b();
        appstateMonitor.i(ctx);

        appstateMonitor.j(new AppStateListener());
        // With null installations, the app-start trace is never set up or run.
        if (firebaseInstallations1 != null) {
            AppStartTrace appStartTrace = AppStartTrace.n();
            appStartTrace.x(ctx);
            executor.execute(new AppStartTrace.c_2(appStartTrace));
        }
        // Gauge collection starts in every case, after the listener is registered.
        SessionManager session = SessionManager.getInstance();
        session.initializeGaugeCollection();
    }
}
