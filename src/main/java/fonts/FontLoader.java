/*
 * Loads typefaces from the assets folder by file name and keeps each in a static map, so repeated
 * calls for one file return the same Typeface object. Every public getter is an alias that ends in
 * fromAsset with one of two files: the title file through load, the body file through
 * loadBodyTypeface.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts from the assets folder, loaded once per file. The app font (titles, numbers)
 * is Roboto Medium, body and input text Roboto Regular. A missing asset gives the system font.
 */
public class FontLoader {

    static final String TITLE_FONT = "Roboto-Medium.ttf";
    static final String BODY_FONT = "Roboto-Regular.ttf";

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Package-private so that TypefaceLoader in the same package shares this cache. It is
     * synchronized, so checking and filling the map happen under one lock and two threads cannot
     * both load the same file.
     */
    static synchronized Typeface fromAsset(Context context, String file) {
        Typeface typeface = cache.get(file);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), file);
            } catch (RuntimeException e) {
                // createFromAsset throws a RuntimeException when the asset cannot be read, and the
                // system default font is used instead.
                typeface = Typeface.DEFAULT;
            }
            // The fallback is cached as well, so a missing file is tried only once per process.
            cache.put(file, typeface);
        }
        return typeface;
    }

    public static Typeface load(Context context) {
        return fromAsset(context, TITLE_FONT);
    }

    public static Typeface getTypeface(Context context) {
        return load(context);
    }

    public static Typeface getFont(Context context) {
        return load(context);
    }

    public static Typeface loadTypeface(Context context) {
        return load(context);
    }

    public static Typeface loadTitleTypeface(Context context) {
        return load(context);
    }

    public static Typeface loadBodyTypeface(Context context) {
        return fromAsset(context, BODY_FONT);
    }

    public static Typeface getDefaultTypeface(Context context) {
        return loadBodyTypeface(context);
    }

    public static Typeface getInputTypeface(Context context) {
        return loadBodyTypeface(context);
    }
}
