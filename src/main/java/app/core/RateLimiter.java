/*
 * Throttles actions per string key. The last allowed time for each key is kept in CacheStore under
 * the key prefixed with "rate_". isAllowed both checks and stamps, shouldRefresh only checks,
 * record stamps the current time, and reset removes the entry. All four synchronize on the
 * instance, so the lock only orders calls made through the same RateLimiter.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import app.config.AppConstants;
import app.prefs.CacheStore;

import java.util.concurrent.TimeUnit;

public class RateLimiter {

    private final long timeoutMillis;

    Context context;

    public RateLimiter(int timeout, TimeUnit timeUnit, final Context context) {
        this.timeoutMillis = timeUnit.toMillis(timeout);
        this.context = context;
    }

    /**
     * The default window is two units of AppConstants.billingUnit, converted to milliseconds.
     */
    public RateLimiter(final Context context){
        this.timeoutMillis = AppConstants.billingUnit.toMillis(2);
        this.context = context;
    }

    private long now() {
        return System.currentTimeMillis();
    }
    public void record(String k) {
        synchronized (this) {
            k = "rate_" + k;
            CacheStore.putCacheLong(context,now(),  k);
        }
    }
    public void reset(String k) {
        synchronized (this) {
            Log.d("ratelimiter", "reset -  k: " + k);
            k = "rate_" + k;
            CacheStore.removeCache(context, k);
        }
    }
    public synchronized boolean isAllowed(String k){
        k = "rate_" + k;
        Long tsLong = CacheStore.getCacheLong(context, k);
        long now = now();
        // Allowed only when strictly more than timeoutMillis has passed. With a 2000 ms window and
        // a stamp at 10000, a call at 12000 is refused, while one at 12001 is allowed and
        // re-stamped.
        if (now - tsLong > timeoutMillis) {
            CacheStore.putCacheLong(context,now, k);
            return true;
        } else {
            Log.d("ratelimiter","time limit left: "+ (now - tsLong)+"ms  timeout: "+timeoutMillis+"ms  k: "+k);
            return false;
        }
    }
    public boolean shouldRefresh(String k){
        synchronized (this){
            k = "rate_"+k;
            Long tsLong = CacheStore.getCacheLong(context,  k);
            long now = now();
            if (now - tsLong > timeoutMillis) {
                Log.d("ratelimiter", "refresh -  k: " + k);
                return true;
            } else {
                Log.d("ratelimiter","time limit left: "+ (now - tsLong)+"ms  timeout: "+timeoutMillis+"ms  k: "+k);
                return false;
            }
        }

    }
}
