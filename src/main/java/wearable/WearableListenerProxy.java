/*
 * Client-side binder proxy for the listener interface; it adds no methods, so calls on it run
 * WearableListener's empty defaults.
 */
package wearable;

import android.os.IBinder;

import com.google.android.gms.internal.wearable.zza;

public final class WearableListenerProxy extends zza implements WearableListener {
    WearableListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IWearableListener");
    }
}
