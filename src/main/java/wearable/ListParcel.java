/*
 * Holds an int count and a List in parcel form under field ids 2 and 3, using the N3 writer
 * helpers.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ListParcel extends N3.a_2 {
  public static final Parcelable.Creator<ListParcel> CREATOR = new ListParcelCreator();
  public final int count;
  public final List items;

  public ListParcel(int i, List list) {
    this.count = i;
    this.items = list;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The int from N3.b_2.a is passed to N3.b_2.b after the two fields, so these calls enclose the
    // writes.
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.count);
    N3.b_2.J(dest, 3, this.items, false);
    N3.b_2.b(dest, i);
  }
}
