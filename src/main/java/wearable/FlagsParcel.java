package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagsParcel extends N3.a_2 {
  public static final Parcelable.Creator<FlagsParcel> CREATOR = new FlagsParcelCreator();
  public final int id;
  public final boolean enabled;
  public final boolean visible;
  public final boolean active;
  public final boolean connected;
  public FlagsParcel(int id, boolean enabled, boolean visible, boolean active, boolean connected) {
    this.id = id;
    this.enabled = enabled;
    this.visible = visible;
    this.active = active;
    this.connected = connected;
  }

  @Override
  public final void writeToParcel(Parcel dest, int i) {
    int i2 = N3.b_2.a(dest);
    // The ids here start at 1, not 2 as in the other parcels. FlagsParcelCreator must map ids 1 to
    // 5 to the same fields.
    N3.b_2.u(dest, 1, this.id);
    N3.b_2.g(dest, 2, this.enabled);
    N3.b_2.g(dest, 3, this.visible);
    N3.b_2.g(dest, 4, this.active);
    N3.b_2.g(dest, 5, this.connected);
    N3.b_2.b(dest, i2);
  }
}
