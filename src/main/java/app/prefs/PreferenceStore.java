/*
 * Wraps one SharedPreferences file with typed static getters and setters. Every write uses apply,
 * so the next read sees the value at once while the disk write happens in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and the cached user, in the app's default SharedPreferences file. The put methods take
 * (context, value, key); a null value removes the key, so the getters with a default give the
 * default back.
 */
public class PreferenceStore {

    static SharedPreferences prefs(Context context) {
        // The name is built from the package name, so every call in the app opens the same file.
        // Android keeps an opened file per name, so calling this on each access does not reread
        // the file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // An absent key and a stored 0 both read as 0. Use getIntWithDefault to tell them apart.
        return prefs(context).getInt(key, 0);
    }

    public static Integer getIntWithDefault(Context context, String key, Integer defaultValue) {
        SharedPreferences prefs = prefs(context);
        // contains decides the result, so the 0 passed to getInt is never returned for a missing
        // key. Example: a key never written, with default 30, gives 30, while a key written as 0
        // gives 0.
        return prefs.contains(key) ? Integer.valueOf(prefs.getInt(key, 0)) : defaultValue;
    }

    public static void putInt(Context context, Integer value, String key) {
        if (value == null) {
            removeSetting(context, key);
        } else {
            prefs(context).edit().putInt(key, value).apply();
        }
    }

    public static Long getLongWithDefault(Context context, String key, Long defaultValue) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains(key) ? Long.valueOf(prefs.getLong(key, 0)) : defaultValue;
    }

    public static void putLong(Context context, Long value, String key) {
        if (value == null) {
            removeSetting(context, key);
        } else {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    /** An unset key reads as null. */
    public static String getString2(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String value, String key) {
        // Unlike putInt and putLong, a null value is passed straight to the editor, and the editor
        // treats putString with null as a removal.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void removeSetting(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
