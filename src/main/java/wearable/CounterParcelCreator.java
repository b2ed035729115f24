/*
 * Decodes a CounterParcel. It keeps the int from field 2, skips any other field, and yields 0 when
 * field 2 is missing.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CounterParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i2 = SafeParcelReader.validateObjectHeader(parcel);
    int i = 0;
    // If field 2 appears more than once, the last occurrence wins, because each match overwrites
    // i.
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(i3) != 2) {
        SafeParcelReader.skipUnknownField(parcel, i3);
      } else {
        i = SafeParcelReader.readInt(parcel, i3);
      }
    }
    // This throws if the read position did not land on the object's end offset.
    SafeParcelReader.ensureAtEnd(parcel, i2);
    return new CounterParcel(i);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CounterParcel[size];
  }
}
