/*
 * Listener binder interface whose methods all have empty defaults, so an implementer overrides
 * only the events it handles and the rest are ignored; WearableListenerStub turns transactions
 * into these calls and ListenerRegistry overrides them.
 */
package wearable;

import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;

import java.util.List;

public interface WearableListener extends IInterface {
    default void onAmsEntityUpdate(AmsEntityUpdateParcel amsEntityUpdateParcel) {
    }

    default void onChannelEvent(ChannelEventParcel channelEventParcel) {
    }

    default void onChannelInfo(ChannelInfoParcel channelInfoParcel) {
    }

    default void onDataItems(DataHolder dataHolder) {
    }

    default void onNodeEntry(NodeEntry nodeEntry) {
    }

    default void onNodeItemAdded(NodeItemParcel nodeItemParcel) {
    }

    default void onNodeItemList(List list) {
    }

    default void onNodeItemRemoved(NodeItemParcel nodeItemParcel) {
    }

    /**
     * The callback is null when the sender wrote no binder for it, as WearableListenerStub's code
     * 13 shows.
     */
    default void onRpcCall(RpcRequestParcel rpcRequestParcel, RpcResponseCallbackProxy rpcResponseCallbackProxy) {
    }

    default void onRpcRequest(RpcRequestParcel rpcRequestParcel) {
    }
}
