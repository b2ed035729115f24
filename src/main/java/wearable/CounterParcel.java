/*
 * Carries a single int count in SafeParcel format under field id 2. CounterParcelCreator decodes
 * it.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CounterParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<CounterParcel> CREATOR = new CounterParcelCreator();
  public final int count;

  public CounterParcel(int count) {
    this.count = count;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The header offset must be passed to finishObjectHeader after the only field is written.
    int i = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 2, this.count);
    SafeParcelWriter.finishObjectHeader(dest, i);
  }
}
