/*
 * Holds an int and a String under SafeParcel field ids 2 and 3. StringParcelCreator reads them
 * back.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<StringParcel> CREATOR = new StringParcelCreator();
  public final int flags;
  public final String text;

  public StringParcel(int flags, String text) {
    this.flags = flags;
    this.text = text;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 2, this.flags);
    // With writeNull set to false, a null text is left out, and the reader then yields null.
    SafeParcelWriter.writeString(dest, 3, this.text, false);
    SafeParcelWriter.finishObjectHeader(dest, i);
  }
}
