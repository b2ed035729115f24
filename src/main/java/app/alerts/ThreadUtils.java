package app.alerts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background pool and the main-thread handler. Repositories hold an instance and post
 * their disk and network work through it; the static calls use the same pool.
 */
public class ThreadUtils {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ThreadUtils instance;

    public static synchronized ThreadUtils getInstance() {
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    public Executor getExecutor() {
        return BACKGROUND;
    }

    /** Off the main thread the task runs at once, so work that follows it sees what it stored. */
    public static void runInBackground(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BACKGROUND.execute(task);
        } else {
            task.run();
        }
    }

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        MAIN.post(task);
    }

    public static void runOnMain(Runnable task) {
        MAIN.post(task);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
