package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class CounterParcel extends N3.a_2 {
  public static final Parcelable.Creator<CounterParcel> CREATOR = new CounterParcelCreator();
  public final int count;

  public CounterParcel(int count) {
    this.count = count;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Only field 2 is written. CounterParcelCreator yields a count of 0 if it is absent.
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.count);
    N3.b_2.b(dest, i);
  }
}
