// Stand-in for androidx.core:core-splashscreen (SplashScreen), not the real library: the real one
// needs the API 31 framework resources, which this build links without. Only the called member.
package androidx.core.splashscreen;

import android.app.Activity;

public class SplashScreen {
    /** Without a splash theme there is nothing to swap: the activity keeps the theme it has. */
    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen();
    }
}
