package network;

import android.os.Looper;

/**
 * Guards blocking network calls: they must not run on the main thread.
 */
public class NetworkPrecondition {

    public static void check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Network request on the main thread");
        }
    }
}
