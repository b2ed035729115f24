/*
 * Notifier for one RPC call, built by ListenerRegistry.onRpcCall with the request and the binder
 * callback for its reply. When the listener can't be notified, b() logs an error and replies with
 * success false and null data through ListenerRegistry.sendResponseSafely, so the caller still
 * receives an answer.
 */
package wearable;

import android.util.Log;

import com.google.android.gms.common.api.internal.k_2;

final class ResponseNotifier implements k_2.b_2 {
    final RpcResponseCallbackProxy callback;
    final RpcRequestParcel event;

    ResponseNotifier(RpcRequestParcel rpcRequestParcel, RpcResponseCallbackProxy rpcResponseCallbackProxy, byte[] response) {
        this.event = rpcRequestParcel;
        this.callback = rpcResponseCallbackProxy;
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void a(Object obj) {
        android.support.v4.media.session.b_2.a(obj);
        this.event.getPath();
        this.event.getRequestId();
        this.event.getData();
        throw null;
    }

    @Override // com.google.android.gms.common.api.internal.k_2.b_2
    public final void b() {
        Log.e("WearableListenerStub", "Failed to notify listener, sending null response");
        ListenerRegistry.sendResponseSafely(this.callback, false, null);
    }
}
