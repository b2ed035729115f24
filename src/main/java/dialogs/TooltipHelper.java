package dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

/**
 * Help tips. Each tip has a key: without force it shows only the first time for that key, with
 * force (a long press on the control) it shows every time.
 */
public class TooltipHelper {
    static final String PREFS = "tooltips";

    public static void showTooltip(Context context, int text, String title, String key, boolean force) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!force && prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
