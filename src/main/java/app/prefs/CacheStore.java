package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Short-lived values (rate limits, cached server answers) in their own SharedPreferences file, so
 * clearCache drops them without touching the settings.
 */
public class CacheStore {

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /** 0 when nothing is stored, so a rate limit without a record counts as long expired. */
    public static Long getCacheLong(Context context, String key) {
        return cache(context).getLong(key, 0);
    }

    public static void putCacheLong(Context context, long value, String key) {
        cache(context).edit().putLong(key, value).apply();
    }

    public static String getCacheString(Context context, String key) {
        return cache(context).getString(key, null);
    }

    public static void putCacheString(Context context, String value, String key) {
        cache(context).edit().putString(key, value).apply();
    }

    public static void removeCache(Context context, String key) {
        cache(context).edit().remove(key).apply();
    }

    public static void clearCache(Context context) {
        cache(context).edit().clear().apply();
    }
}
