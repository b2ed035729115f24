/*
 * Rebuilds a ListParcel, with field 2 read into the int and field 3 read into an ArrayList using
 * NodeItemParcel.CREATOR.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ListParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i2 = SafeParcelReader.N(parcel);
    int i = 0;
    // These stay 0 and null when their fields are missing from the data.
    ArrayList arrayList = null;
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.E(parcel);
      switch (SafeParcelReader.w(i3)) {
        case 2: i = SafeParcelReader.G(parcel, i3); break;
        // The list is read with SafeParcelReader.u, passing NodeItemParcel.CREATOR, and its result
        // is stored as the ArrayList.
        case 3: arrayList = SafeParcelReader.u(parcel, i3, NodeItemParcel.CREATOR); break;
        default: SafeParcelReader.M(parcel, i3);
      }
    }
    // SafeParcelReader.v receives the same end value that bounds the loop.
    SafeParcelReader.v(parcel, i2);
    return new ListParcel(i, arrayList);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ListParcel[size];
  }
}
