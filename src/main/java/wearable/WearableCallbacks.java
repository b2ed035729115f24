/*
 * Callback binder interface whose methods each take one parcelable; WearableCallbacksStub reads
 * the argument for a transaction code and calls the matching method. Handler names don't always
 * describe the payload, for example onChannelEvent takes a StringParcel and onVersionInfo an
 * ErrorCodeParcel, so go by the parameter type and the stub's code mapping.
 */
package wearable;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface WearableCallbacks extends IInterface {
    void onCapabilityChanged(CapabilityParcel capabilityParcel);

    void onCapabilityInfo(CapabilityInfoParcel capabilityInfoParcel);

    void onCapabilityResult(ListParcel listParcel);

    void onChannelClosed(ChannelCloseParcel channelCloseParcel);

    void onChannelCloseConfirmed(ChannelCloseConfirmParcel channelCloseConfirmParcel);

    /**
     * Transaction 35; distinct from WearableListener.onChannelEvent, which takes a
     * ChannelEventParcel.
     */
    void onChannelEvent(StringParcel stringParcel);

    void onChannelInfo(LongListParcel longListParcel);

    void onChannelOpened(NodeParcel nodeParcel);

    void onConnectedNodes(ConnectionConfigsParcel connectionConfigsParcel);

    void onConnectionInfo(ConnectionInfoParcel connectionInfoParcel);

    void onDataChanged(NodeHolderParcel nodeHolderParcel);

    void onDataItemChanged(DataItemParcel dataItemParcel);

    void onDataItemDeleted(DeletedDataItemParcel deletedDataItemParcel);

    /**
     * Transaction 5; the stub hands the DataHolder on without closing it.
     */
    void onDataItems(DataHolder dataHolder);

    void onDeviceInfo(DeviceInfoParcel deviceInfoParcel);

    void onInputClosed(InputClosedParcel inputClosedParcel);

    /**
     * Transaction 16; code 15 carries the same FlagParcel type to onMessageSent, so only the code
     * tells the two apart.
     */
    void onMessageDelivered(FlagParcel flagParcel);

    void onMessageReceived(MessageParcel messageParcel);

    void onMessageSent(FlagParcel flagParcel);

    void onNodeConnected(NodeConnectedParcel nodeConnectedParcel);

    void onNodeList(NodeUpdate nodeUpdate);

    void onNodeMigrated(IntHolderParcel intHolderParcel);

    /**
     * Transaction 11, the only handler here that takes the library's Status.
     */
    void onOperationStatus(Status status);

    void onOutputClosed(FlagsParcel flagsParcel);

    void onPeerConnected(CounterParcel counterParcel);

    void onPeerDisconnected(FileParcel fileParcel);

    void onPeerList(PeerListParcel peerListParcel);

    void onPowerInfo(PowerInfoParcel powerInfoParcel);

    void onStatusChanged(StatusChangeParcel statusChangeParcel);

    void onSyncCompleted(SyncCompletedParcel syncCompletedParcel);

    void onVersionInfo(ErrorCodeParcel errorCodeParcel);

    void onAssetLoaded(AssetParcel assetParcel);

    void onAssetsReceived(AssetsParcel assetsParcel);
}
