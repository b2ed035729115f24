/*
 * Pairs an int nodeId with a NodeInfoParcel under field ids 2 and 3. NodeParcelCreator reads it,
 * and NodeResultCallback consumes it.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class NodeParcel extends N3.a_2 {
  public static final Parcelable.Creator<NodeParcel> CREATOR = new NodeParcelCreator();
  public final int nodeId;
  public final NodeInfoParcel node;

  public NodeParcel(int nodeId, NodeInfoParcel node) {
    this.nodeId = nodeId;
    this.node = node;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The value from N3.b_2.a must reach N3.b_2.b after both writes.
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.nodeId);
    N3.b_2.D(dest, 3, this.node, flags, false);
    N3.b_2.b(dest, i);
  }
}
