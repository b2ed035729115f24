package alerts;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of the landscape workout screen: full screen, and the screen kept on.
 */
public class WindowHelper {

    public static void configureWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
