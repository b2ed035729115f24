/*
 * Per-event notifier built by ListenerRegistry.onChannelEvent: a(obj) passes the listener object
 * to b_2.a and then calls deliver(null) on the stored ChannelEventParcel, while b() does nothing.
 */
package wearable;

import com.google.android.gms.common.api.internal.k_2;

final class ChannelEventNotifier implements k_2.b_2 {
    final ChannelEventParcel event;

    ChannelEventNotifier(ChannelEventParcel channelEventParcel) {
        this.event = channelEventParcel;
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void a(Object obj) {
        android.support.v4.media.session.b_2.a(obj);
        this.event.deliver(null);
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void b() {
    }
}
