package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Decodes a FlagsParcel from field ids 1 to 5. Any field that is missing keeps its default, so id
 * becomes 0 and each boolean becomes false.
 */
public final class FlagsParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i1 = SafeParcelReader.validateObjectHeader(parcel);
    int i = 0;
    boolean enabled = false;
    boolean visible = false;
    boolean active = false;
    boolean connected = false;
    // The loop reads headers until the end offset. Each recognized id overwrites its variable, so
    // a repeated id keeps the last value.
    while (parcel.dataPosition() < i1) {
      int i2 = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(i2)) {
        case 1: i = SafeParcelReader.readInt(parcel, i2); break;
        case 2: enabled = SafeParcelReader.readBoolean(parcel, i2); break;
        case 3: visible = SafeParcelReader.readBoolean(parcel, i2); break;
        case 4: active = SafeParcelReader.readBoolean(parcel, i2); break;
        case 5: connected = SafeParcelReader.readBoolean(parcel, i2); break;
        // Unknown ids are skipped. As the last case, default needs no break.
        default: SafeParcelReader.skipUnknownField(parcel, i2);
      }
    }
    // This throws if parsing did not end exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(parcel, i1);
    return new FlagsParcel(i, enabled, visible, active, connected);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FlagsParcel[size];
  }
}
