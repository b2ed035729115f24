/*
 * Decodes a FileParcel, taking field 2 as the int id and field 3 as a ParcelFileDescriptor. Other
 * fields are skipped.
 */
package wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FileParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The loop reads field headers until the data position reaches this end offset.
    int i2 = SafeParcelReader.validateObjectHeader(parcel);
    int i = 0;
    // When field 3 is absent, the result carries a null descriptor. When field 2 is absent, the id
    // is 0.
    ParcelFileDescriptor parcelFileDescriptor = null;
    while (parcel.dataPosition() < i2) {
      int i3 = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(i3)) {
        case 2:
          i = SafeParcelReader.readInt(parcel, i3);
          break;
        case 3:
          parcelFileDescriptor = SafeParcelReader.createParcelable(parcel, i3, ParcelFileDescriptor.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, i3);
          break;
      }
    }
    // This throws if the last field overran or stopped short of the end offset.
    SafeParcelReader.ensureAtEnd(parcel, i2);
    return new FileParcel(i, parcelFileDescriptor);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FileParcel[size];
  }
}
