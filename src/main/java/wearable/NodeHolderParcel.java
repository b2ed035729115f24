/*
 * Pairs an int status with a NodeItemParcel. It writes them under ids 2 and 3 through the N3
 * helpers.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class NodeHolderParcel extends N3.a_2 {
  public static final Parcelable.Creator<NodeHolderParcel> CREATOR = new NodeHolderParcelCreator();
  public final int status;
  public final NodeItemParcel node;

  public NodeHolderParcel(int status, NodeItemParcel node) {
    this.status = status;
    this.node = node;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // N3.b_2.a's return value is handed to N3.b_2.b after both fields are written.
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.status);
    N3.b_2.D(dest, 3, this.node, flags, false);
    N3.b_2.b(dest, i);
  }
}
