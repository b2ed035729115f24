/*
 * Decodes a NodeParcel: field 2 becomes the int and field 3 becomes a NodeInfoParcel built with
 * NodeInfoParcel.CREATOR.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NodeParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i2 = SafeParcelReader.N(parcel);
    int i = 0;
    // When field 3 is absent, the NodeParcel is created with a null node, and the id defaults to
    // 0.
    NodeInfoParcel nodeInfoParcel = null;
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.E(parcel);
      switch (SafeParcelReader.w(i3)) {
        case 2: i = SafeParcelReader.G(parcel, i3); break;
        // The result of SafeParcelReader.p is cast, so a different type here would throw
        // ClassCastException.
        case 3: nodeInfoParcel = (NodeInfoParcel) SafeParcelReader.p(parcel, i3, NodeInfoParcel.CREATOR); break;
        default: SafeParcelReader.M(parcel, i3);
      }
    }
    // This is called with the same end value that bounded the loop.
    SafeParcelReader.v(parcel, i2);
    return new NodeParcel(i, nodeInfoParcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return new NodeParcel[size];
  }
}
