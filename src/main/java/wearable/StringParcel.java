package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcel extends N3.a_2 {
  public static final Parcelable.Creator<StringParcel> CREATOR = new StringParcelCreator();
  public final int flags;
  public final String text;

  public StringParcel(int flags, String text) {
    this.flags = flags;
    this.text = text;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.flags);
    // The text goes in field 3, after the int in field 2. StringParcelCreator leaves the text null
    // if field 3 is absent.
    N3.b_2.F(dest, 3, this.text, false);
    N3.b_2.b(dest, i);
  }
}
