/*
 * Rebuilds a PendingAction from a Parcel by reading fields while the data position is before end.
 * Each field met is stored in a local and its case number added to indicators, so the result
 * records which fields were present. Absent fields keep their defaults of 0 or null.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.HashSet;
import java.util.Set;

public final class PendingActionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.N(parcel);
        // Ids of the fields that were present in the parcel
        Set<Integer> indicators = new HashSet<>();
        int version = 0;
        String text = null;
        byte[] bytes = null;
        PendingIntent intent = null;
        HeartRate heartRate = null;
        int status = 0;
        // Cases 1 to 6 each fill one local, and any other value falls to the default branch. If a
        // field repeats, its last value wins and indicators holds its number once.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            switch (SafeParcelReader.w(header)) {
                case 1:
                    version = SafeParcelReader.G(parcel, header);
                    indicators.add(Integer.valueOf(1));
                    break;
                case 2:
                    text = SafeParcelReader.q(parcel, header);
                    indicators.add(Integer.valueOf(2));
                    break;
                case 3:
                    status = SafeParcelReader.G(parcel, header);
                    indicators.add(Integer.valueOf(3));
                    break;
                case 4:
                    bytes = SafeParcelReader.g(parcel, header);
                    indicators.add(Integer.valueOf(4));
                    break;
                case 5:
                    intent = (PendingIntent) SafeParcelReader.p(parcel, header, PendingIntent.CREATOR);
                    indicators.add(Integer.valueOf(5));
                    break;
                case 6:
                    heartRate = (HeartRate) SafeParcelReader.p(parcel, header, HeartRate.CREATOR);
                    indicators.add(Integer.valueOf(6));
                    break;
                default:
                    SafeParcelReader.M(parcel, header);
            }
        }
        // Ending anywhere but exactly at end rejects the parcel with a ParseException instead of
        // building a PendingAction.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new PendingAction(indicators, version, text, status, bytes, intent, heartRate);
    }

    /**
     * Every slot of the returned array is null.
     */
    @Override
    public final Object[] newArray(int size) {
        return (new PendingAction[size]);
    }
}
