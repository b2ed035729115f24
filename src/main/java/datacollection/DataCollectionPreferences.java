/*
 * Holds the data collection flag for one preferences key and opens a SharedPreferences file named
 * from that key, in device-protected storage where the platform has it. The flag is read under the
 * instance lock.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public class DataCollectionPreferences {
    private final Publisher publisher;
    private final Context context;
    private final SharedPreferences preferences;
    private boolean enabled;

    public DataCollectionPreferences(Context context, String preferencesKey, Publisher publisher) {
        // Device-protected storage exists from API 24; below that the given context is used as is.
        this.context = getDeviceProtectedContext(context);
        this.preferences = this.context.getSharedPreferences(
                "com.google.firebase.common.prefs:" + preferencesKey, 0);
        this.publisher = publisher;
        readDefaultEnabled();
        // Data collection is always off.
        this.enabled = false;
    }

    private static Context getDeviceProtectedContext(Context context) {
        if(Build.VERSION.SDK_INT < 24) {
            return context;
        }
        return ContextCompat.createDeviceProtectedStorageContext(context);
    }

    private boolean readDefaultEnabled() {
        return false;
    }

    private boolean readManifestEnabled() {
        return false;
    }

    public synchronized boolean isDataCollectionEnabled() {
        return this.enabled;
    }
}
