/*
 * Forwards lifecycle events from an observed LifecycleOwner to one BillingManager: ON_CREATE runs
 * create(), ON_DESTROY runs destroy(), and any other event does nothing.
 */
package com.ixvofen.exercisetimer.helpers.billing;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingClientLifecycle_LifecycleAdapter implements GeneratedAdapter {
    final BillingManager billingManager;

    BillingClientLifecycle_LifecycleAdapter(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skip, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // When skip is set, neither method runs for this event.
        if (skip) return;

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, the call runs only if approveCall allows this method name for
            // this event, so it is not run twice for one event.
            if (!hasLogger || logger.approveCall("create", 1)) {
                billingManager.create();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                billingManager.destroy();
            }
            return;
        }
    }
}
