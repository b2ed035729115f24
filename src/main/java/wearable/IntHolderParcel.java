/*
 * A SafeParcel holder for a single int under field id 2. IntHolderParcelCreator decodes it.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntHolderParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<IntHolderParcel> CREATOR = new IntHolderParcelCreator();
  public final int value;

  public IntHolderParcel(int value) {
    this.value = value;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // beginObjectHeader and finishObjectHeader enclose the single field write so the object's
    // length can be patched in.
    int i = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 2, value);
    SafeParcelWriter.finishObjectHeader(dest, i);
  }
}
