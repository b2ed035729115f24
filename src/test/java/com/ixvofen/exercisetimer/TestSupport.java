package com.ixvofen.exercisetimer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import api.UserService;

import app.alerts.ThreadUtils;

import app.drasalia.SyncManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.BackendServer;

/**
 * Shared by the Robolectric tests. As a rule ({@code @Rule public final TestSupport fresh = new
 * TestSupport();}) each test starts and ends as a new process would: no database, API key, sync
 * manager or view model factory (lifecycle 2.3 keeps the first Application in a static field) left
 * by tests run before, in this class or another.
 */
public class TestSupport extends ExternalResource {

    /** Runs the main looper until the condition holds; repositories answer from worker threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the backend replacement on a free port of 127.0.0.1 and points the app at it. */
    public static BackendServer startBackend() throws IOException {
        return startBackend(BackendServer.DEFAULT_DATA);
    }

    /** The same, serving the given data file (exercise.jpg beside it). */
    public static BackendServer startBackend(String dataFile) throws IOException {
        BackendServer server = new BackendServer(dataFile);
        server.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/api/v1");
        return server;
    }

    @Override
    protected void before() {
        resetStatics();
    }

    @Override
    protected void after() {
        awaitBackgroundTasks();
        resetStatics();
    }

    /** The app's background pool finishes its tasks before the database is closed under them. */
    public static void awaitBackgroundTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadUtils.getInstance().getExecutor();
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Also for a test that closes the database to open it again. */
    public static void resetStatics() {
        if (MyRoomDatabase.instance != null) {
            MyRoomDatabase.instance.close();
            MyRoomDatabase.instance = null;
        }
        UserService.apiKeyCache = null;
        clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        clear(SyncManager.class, "instance");
    }

    static void clear(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
