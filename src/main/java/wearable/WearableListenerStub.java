/*
 * Server side of the listener binder interface: zza maps each transaction code to one
 * WearableListener method, reading arguments in the order the sender wrote them, and
 * ListenerRegistry supplies the handlers. Handled codes return true without writing anything to
 * reply; code 10 and every code with no case return false. Code 13 alone carries a second
 * argument, a callback binder that becomes a RpcResponseCallbackProxy or null.
 */
package wearable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;

import java.util.ArrayList;

public abstract class WearableListenerStub extends zzb implements WearableListener {
    public WearableListenerStub() {
        // Same descriptor string that WearableListenerProxy passes, so both ends agree on the
        // interface.
        super("com.google.android.gms.wearable.internal.IWearableListener");
    }

    @Override // com.google.android.gms.internal.wearable.zzb
    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        // Declared before the switch and assigned on every branch of case 13, the only case that
        // uses it.
        RpcResponseCallbackProxy rpcResponseCallbackProxy;
        switch (code) {
            case 1:
                DataHolder dataHolder = (DataHolder) zzc.zza(parcel, DataHolder.CREATOR);
                zzc.zzb(parcel);
                onDataItems(dataHolder);
                break;
            case 2:
                RpcRequestParcel rpcRequestParcel = (RpcRequestParcel) zzc.zza(parcel, RpcRequestParcel.CREATOR);
                zzc.zzb(parcel);
                onRpcRequest(rpcRequestParcel);
                break;
            case 3:
                NodeItemParcel nodeItemParcel = (NodeItemParcel) zzc.zza(parcel, NodeItemParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeItemAdded(nodeItemParcel);
                break;
            case 4:
                NodeItemParcel removedNodeItemParcel = (NodeItemParcel) zzc.zza(parcel, NodeItemParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeItemRemoved(removedNodeItemParcel);
                break;
            case 5:
                // Read with the parcel's typed-list method instead of zzc.zza; a list the sender
                // wrote as null reaches onNodeItemList as null.
                ArrayList list = parcel.createTypedArrayList(NodeItemParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeItemList(list);
                break;
            case 6:
                ChannelInfoParcel channelInfoParcel = (ChannelInfoParcel) zzc.zza(parcel, ChannelInfoParcel.CREATOR);
                zzc.zzb(parcel);
                onChannelInfo(channelInfoParcel);
                break;
            case 7:
                ChannelEventParcel channelEventParcel = (ChannelEventParcel) zzc.zza(parcel, ChannelEventParcel.CREATOR);
                zzc.zzb(parcel);
                onChannelEvent(channelEventParcel);
                break;
            case 8:
                NodeEntry nodeEntry = (NodeEntry) zzc.zza(parcel, NodeEntry.CREATOR);
                zzc.zzb(parcel);
                onNodeEntry(nodeEntry);
                break;
            case 9:
                AmsEntityUpdateParcel amsEntityUpdateParcel = (AmsEntityUpdateParcel) zzc.zza(parcel, AmsEntityUpdateParcel.CREATOR);
                zzc.zzb(parcel);
                onAmsEntityUpdate(amsEntityUpdateParcel);
                break;
            // Code 10 shares the default branch, so it is refused like an unknown code; 11 and 12
            // have no case and are refused as well.
            case 10:
            default:
                return false;
            case 13:
                RpcRequestParcel rpcCallParcel = (RpcRequestParcel) zzc.zza(parcel, RpcRequestParcel.CREATOR);
                // The binder follows the request in the parcel, so it must be read after the
                // request.
                IBinder binder = parcel.readStrongBinder();
                if (binder == null) {
                    // With no binder, onRpcCall receives a null callback.
                    rpcResponseCallbackProxy = null;
                } else {
                    // Reuse the local callback object when the binder lives in this process.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
                    // queryLocalInterface gives null for a binder from another process, which
                    // fails this check and leads to a new proxy around the binder.
                    if (localInterface instanceof RpcResponseCallbackProxy) {
                        rpcResponseCallbackProxy = (RpcResponseCallbackProxy) localInterface;
                    } else {
                        rpcResponseCallbackProxy = new RpcResponseCallbackProxy(binder);
                    }
                }
                zzc.zzb(parcel);
                onRpcCall(rpcCallParcel, rpcResponseCallbackProxy);
                break;
            case 14:
                // Read and acknowledged without a listener callback.
                FlagsParcel flagsParcel = (FlagsParcel) zzc.zza(parcel, FlagsParcel.CREATOR);
                zzc.zzb(parcel);
                break;
        }
        // Reached by every handled case; unlike WearableCallbacksStub, no no-exception header is
        // written to reply.
        return true;
    }
}
