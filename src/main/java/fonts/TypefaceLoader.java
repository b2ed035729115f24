package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The light font of the profile screen (Roboto Light), through FontLoader's cache.
 */
public class TypefaceLoader {

    public static Typeface load(Context context) {
        return FontLoader.fromAsset(context, "Roboto-Light.ttf");
    }
}
