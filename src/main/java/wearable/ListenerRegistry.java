/*
 * Routes events from the listener binder stub to per-kind holders: each handler wraps its payload
 * in a notifier for the holder's c method, or drops the event when that holder is null, except
 * that an undelivered DataHolder is closed. create sets the data-item holder and the filters;
 * clearListeners releases and nulls every holder.
 */
package wearable;

import android.content.IntentFilter;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.s_2;

import java.util.List;

public final class ListenerRegistry extends WearableListenerStub {
    /**
     * Receives a ChannelEventNotifier for each onChannelEvent.
     */
    private k_2 channelListener;
    /**
     * Receives an EventListenerNotifier for each onNodeEntry.
     */
    private k_2 capabilityListener;
    /**
     * Receives a DataHolderNotifier for each onDataItems; this is the holder create sets.
     */
    private k_2 connectedListener;
    /**
     * Receives a ResponseNotifier for each onRpcCall.
     */
    private k_2 dataListener;
    private final IntentFilter[] filters;
    /**
     * Receives a ConnectionNotifier for each onRpcRequest.
     */
    private k_2 messageListener;
    /**
     * Set only by the private constructor, which create calls with null.
     */
    private final String token;

    public static ListenerRegistry create(k_2 listenerHolder, IntentFilter[] intentFilters) {
        ListenerRegistry listenerRegistry = new ListenerRegistry(intentFilters, null);
        listenerRegistry.connectedListener = (k_2) s_2.l(listenerHolder);
        return listenerRegistry;
    }

    /**
     * Accepts null so clearListeners can pass holders that were never set.
     */
    private static void release(k_2 listenerHolder) {
        if (listenerHolder != null) {
            listenerHolder.a();
        }
    }

    /**
     * A RemoteException from the binder call is logged and swallowed, so ResponseNotifier.b
     * finishes normally even if the reply can't be sent.
     */
    static void sendResponseSafely(RpcResponseCallbackProxy callback, boolean success, byte[] data) {
        try {
            callback.sendResponse(success, data);
        } catch (RemoteException e) {
            Log.e("WearableListenerStub", "Failed to send a response back", e);
        }
    }

    @Override
    public final void onAmsEntityUpdate(AmsEntityUpdateParcel amsEntityUpdateParcel) {
    }

    @Override
    public final void onChannelEvent(ChannelEventParcel channelEventParcel) {
        // Read into a local once so the null check and the call see the same holder even if the
        // field is cleared in between.
        k_2 listenerHolder = this.channelListener;
        if (listenerHolder != null) {
            listenerHolder.c(new ChannelEventNotifier(channelEventParcel));
        }
    }

    @Override
    public final void onChannelInfo(ChannelInfoParcel channelInfoParcel) {
    }

    @Override
    public final void onDataItems(DataHolder dataHolder) {
        k_2 listenerHolder = this.connectedListener;
        if (listenerHolder != null) {
            listenerHolder.c(new DataHolderNotifier(dataHolder));
        } else {
            // With no holder nothing takes the DataHolder, so it is closed here; otherwise
            // DataHolderNotifier closes it after delivery or when delivery fails.
            dataHolder.close();
        }
    }

    @Override
    public final void onNodeEntry(NodeEntry nodeEntry) {
        k_2 listenerHolder = this.capabilityListener;
        if (listenerHolder != null) {
            listenerHolder.c(new EventListenerNotifier(nodeEntry));
        }
    }

    @Override
    public final void onNodeItemAdded(NodeItemParcel nodeItemParcel) {
    }

    @Override
    public final void onNodeItemList(List list) {
    }

    @Override
    public final void onNodeItemRemoved(NodeItemParcel nodeItemParcel) {
    }

    @Override
    public final void onRpcCall(RpcRequestParcel rpcRequestParcel, RpcResponseCallbackProxy callback) {
        k_2 listenerHolder = this.dataListener;
        if (listenerHolder != null) {
            // If the listener can't be notified, ResponseNotifier.b answers this call with success
            // false and null data.
            listenerHolder.c(new ResponseNotifier(rpcRequestParcel, callback, null));
        }
    }

    @Override
    public final void onRpcRequest(RpcRequestParcel rpcRequestParcel) {
        k_2 listenerHolder = this.messageListener;
        if (listenerHolder != null) {
            listenerHolder.c(new ConnectionNotifier(rpcRequestParcel));
        }
    }

    public final void clearListeners() {
        release(this.connectedListener);
        this.connectedListener = null;
        release(this.messageListener);
        this.messageListener = null;
        release(this.dataListener);
        this.dataListener = null;
        release(this.channelListener);
        this.channelListener = null;
        release(this.capabilityListener);
        this.capabilityListener = null;
    }

    public final IntentFilter[] getFilters() {
        return this.filters;
    }

    public final String getToken() {
        return this.token;
    }

    private ListenerRegistry(IntentFilter[] intentFilters, String token) {
        this.filters = (IntentFilter[]) s_2.l(intentFilters);
        this.token = token;
    }
}
