/*
 * Rebuilds a LongListParcel from three fields: an int at id 2, a long at id 3, and a list at id 4
 * read with ListItemParcel.CREATOR.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class LongListParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i2 = SafeParcelReader.N(parcel);
    int i = 0;
    // Missing fields leave 0, 0L or null in these defaults.
    long j = 0;
    ArrayList arrayList = null;
    // Each pass takes a header from SafeParcelReader.E and dispatches on SafeParcelReader.w of it.
    // Ids other than 2 to 4 go to SafeParcelReader.M.
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.E(parcel);
      switch (SafeParcelReader.w(i3)) {
        case 2: i = SafeParcelReader.G(parcel, i3); break;
        case 3: j = SafeParcelReader.I(parcel, i3); break;
        case 4: arrayList = SafeParcelReader.u(parcel, i3, ListItemParcel.CREATOR); break;
        default: SafeParcelReader.M(parcel, i3);
      }
    }
    // The end value from SafeParcelReader.N is passed to SafeParcelReader.v after the loop.
    SafeParcelReader.v(parcel, i2);
    return new LongListParcel(i, j, arrayList);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LongListParcel[size];
  }
}
