package app.config;

import com.ixvofen.exercisetimer.R;

/**
 * The pages of the smartwatch screen: a picture and a title each, by index.
 */
public class MenuResources {

    public static final int[] titleResIds = {R.string.watch_page_timer, R.string.watch_page_heart_rate,
            R.string.watch_page_sync};
    public static final int[] iconResIds = {R.drawable.ic_watch_timer, R.drawable.ic_watch_heart,
            R.drawable.ic_watch_sync};
}
