package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagParcel extends N3.a_2 {
  public static final Parcelable.Creator<FlagParcel> CREATOR = new FlagParcelCreator();
  public final int flags;

  public FlagParcel(int flags) {
    this.flags = flags;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i = N3.b_2.a(dest);
    // Only field 2 is written. FlagParcelCreator restores it and uses 0 when it is absent.
    N3.b_2.u(dest, 2, this.flags);
    N3.b_2.b(dest, i);
  }
}
