/*
 * Rebuilds a HeartRate from a Parcel. It reads fields until the data position reaches end, then
 * builds the object from a version, two flags and a long value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.N(parcel);
        int version = 0;
        boolean secondaryFlag = false;
        boolean primaryFlag = false;
        long timeValue = 0L;
        // The loop exits only through the return below. Each field read continues it, fields never
        // seen keep 0 or false, and a repeated field keeps its last value.
        do {
            int header;
            if (parcel.dataPosition() < end) {
                header = SafeParcelReader.E(parcel);
                switch (SafeParcelReader.w(header)) {
                    case 1:
                        version = SafeParcelReader.G(parcel, header);
                        break;
                    case 2:
                        primaryFlag = SafeParcelReader.x(parcel, header);
                        break;
                    case 3:
                        timeValue = SafeParcelReader.I(parcel, header);
                        break;
                    case 4:
                        secondaryFlag = SafeParcelReader.x(parcel, header);
                        break;
                    default:
                        SafeParcelReader.M(parcel, header);
                        break;
                }
                continue;
            }
            SafeParcelReader.v(parcel, end);
            // Cases 1 to 4 map to the constructor arguments in that order.
            HeartRate time = new HeartRate(version, primaryFlag, timeValue, secondaryFlag);
            return time;
        } while (true);
    }

    @Override
    public final Object[] newArray(int size) {
        return (new HeartRate[size]);
    }
}
