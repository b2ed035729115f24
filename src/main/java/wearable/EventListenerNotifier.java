/*
 * Per-entry notifier that ListenerRegistry.onNodeEntry builds when its capability holder is set;
 * it keeps the NodeEntry in a field, and its b() callback does nothing.
 */
package wearable;

import com.google.android.gms.common.api.internal.k_2;

final class EventListenerNotifier implements k_2.b_2 {
    final NodeEntry event;

    EventListenerNotifier(NodeEntry nodeEntry) {
        this.event = nodeEntry;
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void a(Object obj) {
        android.support.v4.media.session.b_2.a(obj);
        throw null;
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void b() {
    }
}
