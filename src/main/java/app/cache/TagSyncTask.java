package app.cache;

import android.app.Application;
import android.content.Context;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.prefs.CacheStore;

/**
 * A server answer kept as a string in CacheStore under its tag. The stored copy is sent while it
 * is fresh (RateLimiter's default window, or until reset); otherwise, or when forced, fetchRemote
 * asks the server, the answer is stored and sent, and a failure sends an error with the old copy.
 * It starts when built; the callback gets a Resource on the main thread.
 */
public abstract class TagSyncTask<T> {

    private final String tag;
    private final Application application;
    private final SuccessCallback<Resource<T>> callback;
    private final RateLimiter limiter;

    public TagSyncTask(String tag, final boolean forceFresh, Application application, ThreadUtils runner,
                       SuccessCallback<Resource<T>> callback) {
        this.tag = tag;
        this.application = application;
        this.callback = callback;
        this.limiter = new RateLimiter(application);
        runner.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                load(forceFresh);
            }
        });
    }

    /** Marks the stored copy of the tag as stale, so the next load asks the server. */
    public static void reset(Context context, String tag) {
        new RateLimiter(context).reset(tag);
    }

    protected abstract void fetchRemote(String tag, FailureCallback callback);

    @SuppressWarnings("unchecked")
    private void load(boolean forceFresh) {
        final T cached = (T) CacheStore.getCacheString(application, tag);
        if (cached != null && !forceFresh && !limiter.shouldRefresh(tag)) {
            post(Resource.success(cached));
            return;
        }
        fetchRemote(tag, new FailureCallback() {
            @Override
            public void onSuccess(Object result) {
                CacheStore.putCacheString(application, (String) result, tag);
                limiter.record(tag);
                post(Resource.success((T) result));
            }

            @Override
            public void onFailure(String msg) {
                post(Resource.error(msg, cached));
            }
        });
    }

    private void post(final Resource<T> resource) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(resource);
            }
        });
    }
}
