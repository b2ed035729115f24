/*
 * Per-request notifier that ListenerRegistry.onRpcRequest builds when its message holder is set;
 * it keeps the RpcRequestParcel in a field, and its b() callback does nothing.
 */
package wearable;

import com.google.android.gms.common.api.internal.k_2;

final class ConnectionNotifier implements k_2.b_2 {
    final RpcRequestParcel connection;

    ConnectionNotifier(RpcRequestParcel rpcRequestParcel) {
        this.connection = rpcRequestParcel;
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
