/*
 * Decodes a FlagParcel. It keeps field 2 as the int, skips every other field, and defaults to 0
 * when field 2 is absent.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i2 = SafeParcelReader.validateObjectHeader(parcel);
    int i = 0;
    // Each header is read and then either consumed or skipped, so the position always advances
    // toward the end offset.
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(i3) != 2) {
        SafeParcelReader.skipUnknownField(parcel, i3);
      } else {
        i = SafeParcelReader.readInt(parcel, i3);
      }
    }
    // This throws if the read position differs from the end offset.
    SafeParcelReader.ensureAtEnd(parcel, i2);
    return new FlagParcel(i);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FlagParcel[size];
  }
}
