/*
 * Static helpers that read and write integers in the app's default shared preferences. Every key
 * is prefixed with "pref", so the key "count" is stored as "prefcount".
 */
package com.ixvofen.ratebolt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

abstract class SharedPrefs {

  //INT
  public static int getPrefInt(String key, Context context) {
    // A key that has never been stored reads as 0.
    return getPrefIntOrDefault(key, context, 0);
  }

  public static int getPrefIntOrDefault(String key, Context context, int defaultValue) {
    return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("pref" + key, defaultValue);
  }

  public static void setPrefInt(int val, String key, Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    SharedPreferences.Editor editable = settings.edit();
    editable.putInt("pref" + key, val);
    // commit writes synchronously; its success flag is ignored.
    editable.commit();
  }
}
