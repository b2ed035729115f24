/*
 * Pairs an int fileId with a ParcelFileDescriptor in SafeParcel format under ids 2 and 3.
 * FileParcelCreator reads it back, and FileResultCallback turns it into a result.
 */
package wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FileParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<FileParcel> CREATOR = new FileParcelCreator();
  public final ParcelFileDescriptor descriptor;
  public final int fileId;

  /**
   * The constructor takes the id first and the descriptor second, which is the order of their
   * field ids.
   */
  public FileParcel(int fileId, ParcelFileDescriptor descriptor) {
    this.fileId = fileId;
    this.descriptor = descriptor;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The header offset is closed by finishObjectHeader once both fields are written.
    int i = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 2, this.fileId);
    // the descriptor is always written with PARCELABLE_WRITE_RETURN_VALUE set
    SafeParcelWriter.writeParcelable(dest, 3, this.descriptor, flags | 1, false);
    SafeParcelWriter.finishObjectHeader(dest, i);
  }
}
