/*
 * Converts a NodeParcel into a ResultWithStatus, with the status from
 * ResultCodeMapper.toStatus(nodeId), and delivers it once.
 */
package wearable;

final class NodeResultCallback extends ResultCallbackBase {
    public NodeResultCallback(com.google.android.gms.common.api.internal.e_2 callback) {
        super(callback);
    }

    @Override
    public final void onNodeResult(NodeParcel nodeParcel) {
        setResultOnce(new ResultWithStatus(ResultCodeMapper.toStatus(nodeParcel.nodeId), nodeParcel.node));
    }
}
