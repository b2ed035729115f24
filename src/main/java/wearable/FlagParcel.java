/*
 * Holds one int under SafeParcel field id 2. FlagParcelCreator reads it back.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FlagParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<FlagParcel> CREATOR = new FlagParcelCreator();
  public final int flags;

  public FlagParcel(int flags) {
    this.flags = flags;
  }

  /**
   * The flags parameter shadows the field, so this.flags is the value written and the parameter is
   * ignored.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 2, this.flags);
    SafeParcelWriter.finishObjectHeader(dest, i);
  }
}
