package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.ConnectionConfiguration;

/**
 * Carries a code and a configuration array. Field ids 2 and 3 must stay in step with
 * ConnectionConfigsParcelCreator.
 */
public final class ConnectionConfigsParcel extends N3.a_2 {
  public static final Parcelable.Creator<ConnectionConfigsParcel> CREATOR = new ConnectionConfigsParcelCreator();
  public final int code;
  public final ConnectionConfiguration[] configurations;
  public ConnectionConfigsParcel(int i, ConnectionConfiguration[] connectionConfigurations) {
    this.code = i;
    this.configurations = connectionConfigurations;
  }
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i2 = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.code);
    N3.b_2.I(dest, 3, configurations, flags, false);
    N3.b_2.b(dest, i2);
  }
}
