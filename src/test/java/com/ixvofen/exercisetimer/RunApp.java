/*
 * Runs the app without a device. main starts the local backend server on a free port, points
 * api.base.url at it and runs the nested Launch test through JUnitCore, so Robolectric supplies
 * the Android environment. Launch resolves the launcher activity from the manifest and follows the
 * activities it hands over to at start. It then lets the main looper settle, prints the view tree
 * and writes a PNG of the window. The exit code is 0 only if that run succeeds, and the server is
 * stopped before exiting.
 */
package com.ixvofen.exercisetimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The start command (README, "Start"): starts the backend replacement, opens the manifest's
 * launcher activity on Robolectric, prints its view tree and writes target/screenshot.png.
 */
public class RunApp {

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(BackendServer.DEFAULT_DATA);
        // Port 0 lets the server choose a free port, which port() reads back on the next line.
        server.start(0);
        // The property is set before Launch runs, so the app under test reads the server's address
        // from it.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/api/v1");
        System.out.println("Backend replacement on " + System.getProperty("api.base.url"));
        // launch reports failure as false instead of throwing, so the server is still stopped
        // before System.exit.
        boolean ok = launch();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    public static boolean launch() {
        // Running through JUnitCore, rather than calling Launch directly, is what applies the
        // Robolectric runner, its sandbox and the class annotations' config.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            // Failures are only printed here; the caller learns the outcome from the returned
            // flag.
            System.err.println(failure.getTrace());
        }
        return result.wasSuccessful();
    }

    /** Run in Robolectric's sandbox by main (not named *Test: surefire leaves it alone). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // resolveActivity finds this package's launcher activity; a manifest without one would
            // give null, and this line would throw.
            ActivityInfo launcher = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            System.out.println("Launcher: " + launcher.name);
            // Setting the class name explicitly gives the built activity the same intent a
            // launcher would send.
            intent.setClassName(launcher.packageName, launcher.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
            // a launcher that hands over at start (first run: onboarding) shows the screen it opened
            Intent next;
            // Because of the short-circuit, the next started intent is taken only when the current
            // activity is finishing. Each pass replaces the activity with the one it started,
            // until one stays open or finishes without starting another.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println(activity.getClass().getName() + " finished at start and opened " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // let background loads (database, backend) come back to the main thread
            for (int i = 0; i < 20; i++) {
                // Twenty rounds of idle plus a 100 ms sleep give worker threads about two seconds
                // to post their results, which idle then runs on the main thread.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }

            View decor = activity.getWindow().getDecorView();
            print(decor, "");
            // The bitmap takes the decor view's laid-out size, so the picture matches the screen
            // set by the qualifiers; ARGB_8888 keeps full colour with alpha.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }

        /**
         * Walks the tree depth-first, printing one line per view, indented two spaces per level,
         * with its id name, any visibility other than visible and any non-empty text.
         */
        static void print(View view, String indent) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException e) {
                    // An id with no resource entry, such as one made at runtime, makes
                    // getResourceEntryName throw, and the id is printed in hex instead.
                    line.append(" #0x").append(Integer.toHexString(view.getId()));
                }
            }
            if (view.getVisibility() != View.VISIBLE) {
                // Only GONE and INVISIBLE can reach this line, so the other branch means
                // invisible.
                line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
            }
            // Buttons and edit fields also pass this check because they extend TextView; empty
            // text is left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
