package app.task;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;

/**
 * Load of data the server computes (stats, grouped exercises) with a local stand-in. Without the
 * server (skipRemote) the data computed locally by loadLocal is sent. Otherwise the server copy
 * kept by loadCache is sent, after a refresh when shouldFetchRemote says so: onLoaded stores the
 * server answer and loadCache is read again; a failed fetch sends an error with the old copy. It
 * starts when built; the callback gets a Resource on the main thread.
 */
public abstract class AsyncGroupedExerciseLoadTask {

    private final ThreadUtils runner;
    private final SuccessCallback callback;

    public AsyncGroupedExerciseLoadTask(ThreadUtils runner, SuccessCallback callback) {
        this.runner = runner;
        this.callback = callback;
        runner.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    protected abstract Object loadLocal();

    protected abstract Object loadCache();

    protected abstract boolean skipRemote();

    protected abstract boolean shouldFetchRemote(Object cached);

    protected abstract void fetchFromRemote(Object cached, FailureCallback callback);

    /** Stores the server answer; runs off the main thread. */
    protected abstract void onLoaded(Object remote);

    private void load() {
        if (skipRemote()) {
            post(Resource.success(loadLocal()));
            return;
        }
        final Object cached = loadCache();
        if (!shouldFetchRemote(cached)) {
            post(Resource.success(cached));
            return;
        }
        post(Resource.loading(cached));
        fetchFromRemote(cached, new FailureCallback() {
            @Override
            public void onSuccess(final Object remote) {
                runner.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(remote);
                        post(Resource.success(loadCache()));
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                post(Resource.error(msg, cached));
            }
        });
    }

    private void post(final Resource resource) {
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
