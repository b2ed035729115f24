package com.ixvofen.exercisetimer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import api.UserService;

import app.alerts.ThreadUtils;

import app.drasalia.SyncManager;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import network.RequestQueueSingleton;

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
        resetStatics();
    }

    /**
     * The app's background pool finishes its tasks before the database is closed under them. A task
     * handed to a new worker counts as active only once that thread runs, so the pool must be seen
     * idle three times in a row.
     */
    public static void awaitBackgroundTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadUtils.getInstance().getExecutor();
        for (int i = 0, idle = 0; i < 500 && idle < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle + 1 : 0;
        }
    }

    /**
     * Runs the main looper until the app's requests are answered and what their answers started in
     * the background has ended: a sync that still has a request out is not over yet.
     */
    public static void awaitRequests() throws InterruptedException {
        do {
            await(() -> requestsOut().isEmpty());
            awaitBackgroundTasks();
        } while (!requestsOut().isEmpty());
    }

    /** The requests of the app's queue that have not been answered yet. */
    static Set<?> requestsOut() {
        try {
            RequestQueue queue = requestQueue();
            if (queue == null)
                return Collections.emptySet();
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return new HashSet<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's Volley queue, or null before its first request. */
    static RequestQueue requestQueue() throws ReflectiveOperationException {
        Field instance = RequestQueueSingleton.class.getDeclaredField("instance");
        Field queue = RequestQueueSingleton.class.getDeclaredField("requestQueue");
        instance.setAccessible(true);
        queue.setAccessible(true);
        return instance.get(null) == null ? null : (RequestQueue) queue.get(instance.get(null));
    }

    /** Also for a test that closes the database to open it again. */
    public static void resetStatics() {
        cancelRequests();
        awaitBackgroundTasks();
        if (MyRoomDatabase.instance != null) {
            MyRoomDatabase.instance.close();
            MyRoomDatabase.instance = null;
        }
        UserService.apiKeyCache = null;
        clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        clear(SyncManager.class, "instance");
    }

    /**
     * Requests still out (a sync the server answers late) are cancelled and the queue dropped, so
     * no answer reaches a later test, whose database is another.
     */
    static void cancelRequests() {
        try {
            RequestQueue requests = requestQueue();
            if (requests != null) {
                requests.cancelAll(request -> true);
                requests.stop();
                clear(RequestQueueSingleton.class, "instance");
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
