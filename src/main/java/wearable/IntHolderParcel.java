package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntHolderParcel extends N3.a_2 {
  public static final Parcelable.Creator<IntHolderParcel> CREATOR = new IntHolderParcelCreator();
  public final int value;

  public IntHolderParcel(int value) {
    this.value = value;
  }

  /**
   * Only field 2 is written. IntHolderParcelCreator reads it back and uses 0 when it is absent.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, value);
    N3.b_2.b(dest, i);
  }
}
