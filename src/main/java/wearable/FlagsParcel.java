/*
 * Carries an int id and four booleans in SafeParcel format. FlagsParcelCreator reads them back.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FlagsParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<FlagsParcel> CREATOR = new FlagsParcelCreator();
  public final int id;
  public final boolean enabled;
  public final boolean visible;
  public final boolean active;
  public final boolean connected;
  /**
   * The argument order matches the field ids: id is 1, then enabled, visible, active and connected
   * are 2 to 5.
   */
  public FlagsParcel(int id, boolean enabled, boolean visible, boolean active, boolean connected) {
    this.id = id;
    this.enabled = enabled;
    this.visible = visible;
    this.active = active;
    this.connected = connected;
  }

  @Override
  public final void writeToParcel(Parcel dest, int i) {
    int i2 = SafeParcelWriter.beginObjectHeader(dest);
    // Unlike the other parcels here, numbering starts at field id 1, and the creator expects the
    // same ids, so the two must change together.
    SafeParcelWriter.writeInt(dest, 1, this.id);
    SafeParcelWriter.writeBoolean(dest, 2, this.enabled);
    SafeParcelWriter.writeBoolean(dest, 3, this.visible);
    SafeParcelWriter.writeBoolean(dest, 4, this.active);
    SafeParcelWriter.writeBoolean(dest, 5, this.connected);
    SafeParcelWriter.finishObjectHeader(dest, i2);
  }
}
