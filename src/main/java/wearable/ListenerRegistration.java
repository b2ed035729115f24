/*
 * Captures a listener, a holder and intent filters; accept, given a ConnectionClient and a
 * TaskCompletionSource in that order, registers all three through addListener and reports
 * completion via a VoidResultCallback around the source.
 */
package wearable;

import android.content.IntentFilter;

import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.api.internal.q_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.EventAccess;

public final class ListenerRegistration implements q_2 {
    public final k_2 holder;
    public final EventAccess.Listener listener;
    public final IntentFilter[] filters;

    public ListenerRegistration(EventAccess.Listener listener, k_2 holder, IntentFilter[] intentFilters) {
        this.listener = listener;
        this.holder = holder;
        this.filters = intentFilters;
    }

    @Override // com.google.android.gms.common.api.internal.q_2
    public final void accept(Object obj, Object obj2) {
        ((ConnectionClient) obj).addListener(new VoidResultCallback((TaskCompletionSource) obj2), this.listener, this.holder, this.filters);
    }
}
