/*
 * Chooses between a dark and a light palette and style from one stored preference, where the value
 * 1 means dark. setTheme should be applied before the activity inflates its layout. getThemeColor
 * turns a palette index into a resolved color int.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class ThemeColors {
    /**
     * Entries are indexed by BACKGROUND, PRIMARY and ACCENT, so both arrays must keep that order.
     */
    public static final int[] themeDark = new int[]{R.color.background_dark, R.color.colorPrimary_dark, R.color.colorAccent_dark};
    public static final int[] themeLight = new int[]{R.color.background_light, R.color.colorPrimary_light, R.color.colorAccent_light};
    //Colors
    public static final int BACKGROUND = 0;
    public static final int PRIMARY = 1;
    public static final int ACCENT = 2;

    public static void setTheme(ContextThemeWrapper contextThemeWrapper) {
        if (isDark(contextThemeWrapper)) {
            contextThemeWrapper.setTheme(R.style.Theme_Dark);
        } else {
            contextThemeWrapper.setTheme(R.style.Theme_Light);
        }
    }

    public static int getThemeStyleColor(Context context, int resid) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs set to true, references are followed, so data holds the final value,
        // such as a packed ARGB color.
        theme.resolveAttribute(resid, typedValue, true);
        return typedValue.data;
    }

    public static int getThemeColor(Context context, int colorName) {
        // colorName must be 0–2, or the array lookup throws ArrayIndexOutOfBoundsException.
        if (isDark(context)) return ContextCompat.getColor(context, themeDark[colorName]);
        else return ContextCompat.getColor(context, themeLight[colorName]);
    }

    public static boolean isDark(Context context) {
        // Any stored value other than 1, including an unset one, counts as light.
        return PrefGen.loadPref(Configuration.preferenceKeys[13], context) == 1;
    }
}
