/*
 * Decodes a StringParcel from field 2, an int, and field 3, a String, and skips any other ids.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i2 = SafeParcelReader.validateObjectHeader(parcel);
    int i = 0;
    // An absent field 3 leaves the text null. An absent field 2 leaves the int 0.
    String str = null;
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(i3)) {
        case 2: i = SafeParcelReader.readInt(parcel, i3); break;
        case 3: str = SafeParcelReader.createString(parcel, i3); break;
        // Unknown fields are skipped so the loop can reach the end offset.
        default: SafeParcelReader.skipUnknownField(parcel, i3);
      }
    }
    // This throws unless reading stopped exactly at the end offset.
    SafeParcelReader.ensureAtEnd(parcel, i2);
    return new StringParcel(i, str);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringParcel[size];
  }
}
