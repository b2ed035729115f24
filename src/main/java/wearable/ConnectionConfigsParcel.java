/*
 * A parcelable pair of an int code and an array of ConnectionConfiguration. It is written in
 * SafeParcel format under field ids 2 and 3 and read back by ConnectionConfigsParcelCreator.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.ConnectionConfiguration;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ConnectionConfigsParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ConnectionConfigsParcel> CREATOR = new ConnectionConfigsParcelCreator();
  public final int code;
  public final ConnectionConfiguration[] configurations;
  public ConnectionConfigsParcel(int i, ConnectionConfiguration[] connectionConfigurations) {
    this.code = i;
    this.configurations = connectionConfigurations;
  }
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The offset from beginObjectHeader must reach finishObjectHeader after the fields, because
    // finishObjectHeader patches in the object's total length.
    int i2 = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 2, this.code);
    // With writeNull set to false, a null array is omitted entirely, and the reader then leaves
    // the configurations null.
    SafeParcelWriter.writeTypedArray(dest, 3, configurations, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, i2);
  }
}
