/*
 * Removal counterpart of ListenerRegistration: accept casts its arguments to a ConnectionClient
 * and a TaskCompletionSource and calls removeListener with the stored listener, reporting
 * completion through a BooleanResultCallback around the source.
 */
package wearable;

import com.google.android.gms.common.api.internal.q_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.EventAccess;

public final class ListenerUnregistration implements q_2 {
    public final EventAccess.Listener listener;

    public ListenerUnregistration(EventAccess.Listener listener) {
        this.listener = listener;
    }

    @Override // com.google.android.gms.common.api.internal.q_2
    public final void accept(Object obj, Object obj2) {
        ((ConnectionClient) obj).removeListener(new BooleanResultCallback((TaskCompletionSource) obj2), this.listener);
    }
}
