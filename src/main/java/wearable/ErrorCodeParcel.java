/*
 * Parcelable carrying one int code, written as field 2 between ParcelWriter.beginHeader and
 * finishHeader; WearableCallbacksStub reads it for transaction 26 and passes it to onVersionInfo.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelWriter;
import parcels.ParcelableBase;

public final class ErrorCodeParcel extends ParcelableBase {
    public static final Parcelable.Creator<ErrorCodeParcel> CREATOR = new ErrorCodeParcelCreator();
    public final int code;

    public ErrorCodeParcel(int code) {
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.code);
        ParcelWriter.finishHeader(parcel, header);
    }
}
