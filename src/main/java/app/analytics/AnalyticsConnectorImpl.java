/*
 * Forwards events, user properties, conditional user properties and listener registrations to a
 * MeasurementSdk held by one lazily created instance. getInstance builds that instance once, under
 * a class lock, from zzdy.zza(...).zzb(), and every other method calls the stored sdk. Events and
 * conditional properties first pass checks in a_2 and are dropped without error when one of them
 * fails. registerListener keeps at most one listener per origin in the listeners map.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdy;
import com.google.firebase.FirebaseApp;

import events.Subscriber;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import measurement.MeasurementSdk;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile AnalyticsConnector instance;

    private final MeasurementSdk sdk;
    /**
     * Keyed by origin string; written only by registerListener, which refuses an origin that
     * already has an entry.
     */
    final Map listeners;

    private AnalyticsConnectorImpl(MeasurementSdk measurementSdk) {
        Preconditions.checkNotNull(measurementSdk);
        this.sdk = measurementSdk;
        this.listeners = new ConcurrentHashMap();
    }

    /**
     * The arguments are checked on every call but used only on the first one that builds the
     * instance; later calls return the existing instance even for a different app or context.
     */
    public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // one stops a thread that waited on the lock from building a second one.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Capacity 1 fits the single boolean added below; when app.w() is false the
                    // bundle stays empty.
                    Bundle bundle = new Bundle(1);
                    if (app.w()) {
                        subscriber.subscribe(com.google.firebase.b_2.class, Runnable::run, error -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.v());
                    }
                    instance = new AnalyticsConnectorImpl(zzdy.zza(context, null, null, null, bundle).zzb());
                }
            }
        }
        return instance;
    }

    private final boolean isListenerRegistered(String origin) {
        return (origin.isEmpty() || !listeners.containsKey(origin) || listeners.get(origin) == null) ? false : true;
    }

    @Override
    public Map getUserProperties(boolean includeInternal) {
        return this.sdk.getUserProperties(null, null, includeInternal);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // Replaced before the checks so that they and the sdk always receive a non-null bundle.
        if (params == null) {
            params = new Bundle();
        }
        // Each of the three checks ends the call silently when it returns false; only when all
        // pass are a_2.d and the sdk call made, both with the same bundle.
        if (!com.google.firebase.analytics.connector.internal.a_2.j(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.e(name, params)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.a_2.h(origin, name, params)) {
            return;
        }
        com.google.firebase.analytics.connector.internal.a_2.d(origin, name, params);
        this.sdk.logEvent(origin, name, params);
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return this.sdk.getMaxUserProperties(origin);
    }

    @Override
    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams) {
        // A null event name skips the event check, so the property is cleared without any
        // follow-up event.
        if (clearEventName == null || com.google.firebase.analytics.connector.internal.a_2.e(clearEventName, clearEventParams)) {
            this.sdk.clearConditionalUserProperty(userPropertyName, clearEventName, clearEventParams);
        }
    }

    @Override
    public void setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty conditionalUserProperty) {
        if (!com.google.firebase.analytics.connector.internal.a_2.g(conditionalUserProperty)) {
            return;
        }
        this.sdk.setConditionalUserProperty(com.google.firebase.analytics.connector.internal.a_2.b(conditionalUserProperty));
    }

    /**
     * Returns null when the origin fails the check, already has a listener, or is neither "fiam"
     * nor "clx"; otherwise the new listener is stored and an empty handle is returned.
     */
    @Override
    public AnalyticsConnector.AnalyticsConnectorHandle registerListener(String origin, AnalyticsConnector.AnalyticsConnectorListener analyticsConnectorListener) {
        Object listener;
        Preconditions.checkNotNull(analyticsConnectorListener);
        if (!com.google.firebase.analytics.connector.internal.a_2.j(origin)) {
            return null;
        }
        if (isListenerRegistered(origin)) {
            return null;
        }
        MeasurementSdk measurementSdk = this.sdk;
        if ("fiam".equals(origin)) {
            listener = new com.google.firebase.analytics.connector.internal.d_2(measurementSdk, analyticsConnectorListener);
        } else {
            listener = "clx".equals(origin) ? new com.google.firebase.analytics.connector.internal.f_2(measurementSdk, analyticsConnectorListener) : null;
        }
        if (listener != null) {
            listeners.put(origin, listener);
            return new AnalyticsConnector.AnalyticsConnectorHandle() {};
        }
        return null;
    }

    @Override
    public List getConditionalUserProperties(String origin, String namePrefix) {
        ArrayList arrayList = new ArrayList();
        for (Bundle bundle : (List<Bundle>) this.sdk.getConditionalUserProperties(origin, namePrefix)) {
            arrayList.add(com.google.firebase.analytics.connector.internal.a_2.a(bundle));
        }
        return arrayList;
    }
}
