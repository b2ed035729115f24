/*
 * Converts a NodeUpdate into a NodeResult whose status comes from statusCode. The node entry is
 * wrapped in a NodeBuilder unless it is null, in which case the node is null.
 */
package wearable;

final class NodeStatusCallback extends ResultCallbackBase {
    public NodeStatusCallback(com.google.android.gms.common.api.internal.e_2 callback) {
        super(callback);
    }

    @Override
    public final void onNodeUpdate(NodeUpdate nodeUpdate) {
        NodeEntry nodeEntry = nodeUpdate.nodeEntry;
        setResultOnce(new NodeResult(ResultCodeMapper.toStatus(nodeUpdate.statusCode), nodeEntry == null ? null : new NodeBuilder(nodeEntry)));
    }
}
