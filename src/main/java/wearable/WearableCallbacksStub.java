/*
 * Server side of the callbacks binder interface: zza takes a transaction code and its data parcel,
 * reads the one parcelable mapped to that code, and calls the matching WearableCallbacks method
 * that a subclass supplies. A handled code ends by writing a no-exception header to reply and
 * returning true; a code with no case returns false without touching reply. The handler runs
 * before the header is written, so an exception from it skips the header and leaves zza.
 */
package wearable;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;

public abstract class WearableCallbacksStub extends zzb implements WearableCallbacks {
    public WearableCallbacksStub() {
        // Binds the stub to this interface descriptor, which a remote proxy for the callbacks must
        // use as well.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    @Override // com.google.android.gms.internal.wearable.zzb
    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        // Outer cases cover 2 to 20, 22, 23 and 26 to 30; 34 to 40 sit in the nested switch below,
        // and 1, 21, 24, 25 and 31 to 33 have no case. For example code 25 misses every outer
        // case, reaches the nested switch, matches nothing there and returns false.
        switch (code) {
            case 2:
                // Every case follows this order: read the argument with its type's CREATOR, call
                // zzc.zzb on the parcel, then dispatch; a new case should keep the read ahead of
                // the handler call.
                ConnectionInfoParcel connectionInfoParcel = (ConnectionInfoParcel) zzc.zza(parcel, ConnectionInfoParcel.CREATOR);
                zzc.zzb(parcel);
                onConnectionInfo(connectionInfoParcel);
                break;
            case 3:
                MessageParcel messageParcel = (MessageParcel) zzc.zza(parcel, MessageParcel.CREATOR);
                zzc.zzb(parcel);
                onMessageReceived(messageParcel);
                break;
            case 4:
                NodeParcel nodeParcel = (NodeParcel) zzc.zza(parcel, NodeParcel.CREATOR);
                zzc.zzb(parcel);
                onChannelOpened(nodeParcel);
                break;
            case 5:
                // The stub does not close this DataHolder; what onDataItems does with it decides
                // its lifetime.
                DataHolder dataHolder = (DataHolder) zzc.zza(parcel, DataHolder.CREATOR);
                zzc.zzb(parcel);
                onDataItems(dataHolder);
                break;
            case 6:
                CapabilityInfoParcel capabilityInfoParcel = (CapabilityInfoParcel) zzc.zza(parcel, CapabilityInfoParcel.CREATOR);
                zzc.zzb(parcel);
                onCapabilityInfo(capabilityInfoParcel);
                break;
            case 7:
                DataItemParcel dataItemParcel = (DataItemParcel) zzc.zza(parcel, DataItemParcel.CREATOR);
                zzc.zzb(parcel);
                onDataItemChanged(dataItemParcel);
                break;
            case 8:
                // Code 8 carries a FileParcel to onPeerDisconnected; the payload type, not the
                // handler name, says what is read.
                FileParcel fileParcel = (FileParcel) zzc.zza(parcel, FileParcel.CREATOR);
                zzc.zzb(parcel);
                onPeerDisconnected(fileParcel);
                break;
            case 9:
                NodeHolderParcel nodeHolderParcel = (NodeHolderParcel) zzc.zza(parcel, NodeHolderParcel.CREATOR);
                zzc.zzb(parcel);
                onDataChanged(nodeHolderParcel);
                break;
            case 10:
                ListParcel listParcel = (ListParcel) zzc.zza(parcel, ListParcel.CREATOR);
                zzc.zzb(parcel);
                onCapabilityResult(listParcel);
                break;
            case 11:
                // Read with the library's Status.CREATOR rather than a wearable parcel type.
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                onOperationStatus(status);
                break;
            case 12:
                LongListParcel longListParcel = (LongListParcel) zzc.zza(parcel, LongListParcel.CREATOR);
                zzc.zzb(parcel);
                onChannelInfo(longListParcel);
                break;
            case 13:
                ConnectionConfigsParcel connectionConfigsParcel = (ConnectionConfigsParcel) zzc.zza(parcel, ConnectionConfigsParcel.CREATOR);
                zzc.zzb(parcel);
                onConnectedNodes(connectionConfigsParcel);
                break;
            case 14:
                StatusChangeParcel statusChangeParcel = (StatusChangeParcel) zzc.zza(parcel, StatusChangeParcel.CREATOR);
                zzc.zzb(parcel);
                onStatusChanged(statusChangeParcel);
                break;
            case 15:
                // Codes 15 and 16 both read a FlagParcel; the code alone picks onMessageSent or
                // onMessageDelivered.
                FlagParcel flagParcel = (FlagParcel) zzc.zza(parcel, FlagParcel.CREATOR);
                zzc.zzb(parcel);
                onMessageSent(flagParcel);
                break;
            case 16:
                FlagParcel deliveredFlagParcel = (FlagParcel) zzc.zza(parcel, FlagParcel.CREATOR);
                zzc.zzb(parcel);
                onMessageDelivered(deliveredFlagParcel);
                break;
            case 17:
                NodeConnectedParcel nodeConnectedParcel = (NodeConnectedParcel) zzc.zza(parcel, NodeConnectedParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeConnected(nodeConnectedParcel);
                break;
            case 18:
                AssetParcel assetParcel = (AssetParcel) zzc.zza(parcel, AssetParcel.CREATOR);
                zzc.zzb(parcel);
                onAssetLoaded(assetParcel);
                break;
            case 19:
                IntHolderParcel intHolderParcel = (IntHolderParcel) zzc.zza(parcel, IntHolderParcel.CREATOR);
                zzc.zzb(parcel);
                onNodeMigrated(intHolderParcel);
                break;
            case 20:
                CounterParcel counterParcel = (CounterParcel) zzc.zza(parcel, CounterParcel.CREATOR);
                zzc.zzb(parcel);
                onPeerConnected(counterParcel);
                break;
            case 22:
                NodeUpdate nodeUpdate = (NodeUpdate) zzc.zza(parcel, NodeUpdate.CREATOR);
                zzc.zzb(parcel);
                onNodeList(nodeUpdate);
                break;
            case 23:
                DeletedDataItemParcel deletedDataItemParcel = (DeletedDataItemParcel) zzc.zza(parcel, DeletedDataItemParcel.CREATOR);
                zzc.zzb(parcel);
                onDataItemDeleted(deletedDataItemParcel);
                break;
            case 26:
                // ErrorCodeParcel's writeToParcel puts its int code in field 2, so its CREATOR
                // must read it back from there.
                ErrorCodeParcel errorCodeParcel = (ErrorCodeParcel) zzc.zza(parcel, ErrorCodeParcel.CREATOR);
                zzc.zzb(parcel);
                onVersionInfo(errorCodeParcel);
                break;
            case 27:
                SyncCompletedParcel syncCompletedParcel = (SyncCompletedParcel) zzc.zza(parcel, SyncCompletedParcel.CREATOR);
                zzc.zzb(parcel);
                onSyncCompleted(syncCompletedParcel);
                break;
            case 28:
                CapabilityParcel capabilityParcel = (CapabilityParcel) zzc.zza(parcel, CapabilityParcel.CREATOR);
                zzc.zzb(parcel);
                onCapabilityChanged(capabilityParcel);
                break;
            case 29:
                DeviceInfoParcel deviceInfoParcel = (DeviceInfoParcel) zzc.zza(parcel, DeviceInfoParcel.CREATOR);
                zzc.zzb(parcel);
                onDeviceInfo(deviceInfoParcel);
                break;
            case 30:
                ChannelCloseParcel channelCloseParcel = (ChannelCloseParcel) zzc.zza(parcel, ChannelCloseParcel.CREATOR);
                zzc.zzb(parcel);
                onChannelClosed(channelCloseParcel);
                break;
            default:
                // Any code the outer switch misses lands here, not only codes above 30; this
                // nested default is the single path that returns false, and it returns before
                // reply is written.
                switch (code) {
                    case 34:
                        AssetsParcel assetsParcel = (AssetsParcel) zzc.zza(parcel, AssetsParcel.CREATOR);
                        zzc.zzb(parcel);
                        onAssetsReceived(assetsParcel);
                        break;
                    case 35:
                        // Code 35 reads a StringParcel, a different payload from the
                        // ChannelEventParcel that WearableListenerStub passes to its own
                        // onChannelEvent.
                        StringParcel stringParcel = (StringParcel) zzc.zza(parcel, StringParcel.CREATOR);
                        zzc.zzb(parcel);
                        onChannelEvent(stringParcel);
                        break;
                    case 36:
                        ChannelCloseConfirmParcel channelCloseConfirmParcel = (ChannelCloseConfirmParcel) zzc.zza(parcel, ChannelCloseConfirmParcel.CREATOR);
                        zzc.zzb(parcel);
                        onChannelCloseConfirmed(channelCloseConfirmParcel);
                        break;
                    case 37:
                        InputClosedParcel inputClosedParcel = (InputClosedParcel) zzc.zza(parcel, InputClosedParcel.CREATOR);
                        zzc.zzb(parcel);
                        onInputClosed(inputClosedParcel);
                        break;
                    case 38:
                        // Code 38 reads FlagsParcel, the type WearableListenerStub reads and
                        // discards for its code 14.
                        FlagsParcel flagsParcel = (FlagsParcel) zzc.zza(parcel, FlagsParcel.CREATOR);
                        zzc.zzb(parcel);
                        onOutputClosed(flagsParcel);
                        break;
                    case 39:
                        PowerInfoParcel powerInfoParcel = (PowerInfoParcel) zzc.zza(parcel, PowerInfoParcel.CREATOR);
                        zzc.zzb(parcel);
                        onPowerInfo(powerInfoParcel);
                        break;
                    case 40:
                        // Code 40 is the highest code handled; any larger code returns false.
                        PeerListParcel peerListParcel = (PeerListParcel) zzc.zza(parcel, PeerListParcel.CREATOR);
                        zzc.zzb(parcel);
                        onPeerList(peerListParcel);
                        break;
                    default:
                        return false;
                }
        }
        // Reached only after a case breaks, so the header tells the caller the handler returned
        // without throwing.
        reply.writeNoException();
        return true;
    }
}
