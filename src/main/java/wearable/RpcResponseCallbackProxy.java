/*
 * Client-side binder proxy for the response callback; sendResponse writes the success flag and
 * then the data bytes into the parcel from zza() and passes it to zzK with code 1, so the receiver
 * must read them in that order.
 */
package wearable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.wearable.zza;
import com.google.android.gms.internal.wearable.zzc;

public final class RpcResponseCallbackProxy extends zza implements IInterface {
    RpcResponseCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
    }

    public final void sendResponse(boolean success, byte[] data) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, success);
        parcel.writeByteArray(data);
        zzK(1, parcel);
    }
}
