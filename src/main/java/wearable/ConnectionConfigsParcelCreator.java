/*
 * Rebuilds a ConnectionConfigsParcel from SafeParcel data by walking field headers up to the
 * object's end offset.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.ConnectionConfiguration;

public final class ConnectionConfigsParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The end offset returned here bounds the loop and is checked again at the end.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // These defaults survive when a field is absent, giving code 0 and null configurations.
    int i = 0;
    ConnectionConfiguration[] connectionConfigurationArr = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          i = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          connectionConfigurationArr = SafeParcelReader.createTypedArray(parcel, header, ConnectionConfiguration.CREATOR);
          break;
        // Unknown field ids are skipped rather than rejected, so data with extra fields still
        // parses.
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // ensureAtEnd throws if reading did not stop exactly at the end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ConnectionConfigsParcel(i, connectionConfigurationArr);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ConnectionConfigsParcel[size];
  }
}
