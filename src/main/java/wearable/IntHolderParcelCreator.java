/*
 * Decodes an IntHolderParcel. Only field 2 is read, and everything else is skipped.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntHolderParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // This stays 0 if field 2 never appears.
    int i = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // A non-matching field is skipped so the position still moves to the next header.
      if (SafeParcelReader.getFieldId(header) != 2) {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        i = SafeParcelReader.readInt(parcel, header);
      }
    }
    // This throws when the read position differs from the end offset taken from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new IntHolderParcel(i);
  }

  @Override
  public final Object[] newArray(int size) {
    return new IntHolderParcel[size];
  }
}
