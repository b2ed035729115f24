package wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class FileParcel extends N3.a_2 {
  public static final Parcelable.Creator<FileParcel> CREATOR = new FileParcelCreator();
  public final ParcelFileDescriptor descriptor;
  public final int fileId;

  public FileParcel(int fileId, ParcelFileDescriptor descriptor) {
    this.fileId = fileId;
    this.descriptor = descriptor;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int i = N3.b_2.a(dest);
    N3.b_2.u(dest, 2, this.fileId);
    // the descriptor is always written with PARCELABLE_WRITE_RETURN_VALUE set
    N3.b_2.D(dest, 3, this.descriptor, flags | 1, false);
    N3.b_2.b(dest, i);
  }
}
