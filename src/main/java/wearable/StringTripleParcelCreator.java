/*
 * Builds a StringTriple from string fields 2, 3 and 4, in that order. newArray returns a
 * StringTriple array, not a parcel array.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringTripleParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.N(parcel);
    // Each string stays null if its field is missing.
    String str = null;
    String str2 = null;
    String str3 = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.E(parcel);
      // SafeParcelReader.w of each header picks the target string, and all other values go to
      // SafeParcelReader.M.
      switch (SafeParcelReader.w(header)) {
        case 2: str = SafeParcelReader.q(parcel, header); break;
        case 3: str2 = SafeParcelReader.q(parcel, header); break;
        case 4: str3 = SafeParcelReader.q(parcel, header); break;
        default: SafeParcelReader.M(parcel, header);
      }
    }
    // The end value from SafeParcelReader.N is checked here after the loop.
    SafeParcelReader.v(parcel, end);
    return new StringTriple(str, str2, str3);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringTriple[size];
  }
}
