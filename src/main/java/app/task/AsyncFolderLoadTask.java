package app.task;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;

/**
 * Local-first load that refreshes from the server: the local data is read off the main thread;
 * when shouldFetchRemote says so it is sent as loading, the server answer is stored by onLoaded and
 * the local data read again is sent as success; a failed fetch sends an error with the local data.
 * It starts when built; the callback gets a Resource on the main thread.
 */
public abstract class AsyncFolderLoadTask {

    private final ThreadUtils runner;
    private final SuccessCallback callback;

    public AsyncFolderLoadTask(ThreadUtils runner, SuccessCallback callback) {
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

    protected abstract boolean shouldFetchRemote(Object local);

    protected abstract void fetchFromRemote(Object local, FailureCallback callback);

    /** Stores the server answer; runs off the main thread. */
    protected abstract void onLoaded(Object remote);

    /** The copy that is sent and refreshed; here the local data itself. */
    protected Object loadCache() {
        return loadLocal();
    }

    /** True sends the local data without asking the server. */
    protected boolean skipRemote() {
        return false;
    }

    private void load() {
        if (skipRemote()) {
            post(Resource.success(loadLocal()));
            return;
        }
        final Object local = loadCache();
        if (!shouldFetchRemote(local)) {
            post(Resource.success(local));
            return;
        }
        post(Resource.loading(local));
        fetchFromRemote(local, new FailureCallback() {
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
                post(Resource.error(msg, local));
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
