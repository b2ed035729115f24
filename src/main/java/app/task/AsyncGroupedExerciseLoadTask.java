package app.task;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;

/**
 * Load of data the server computes (stats, grouped exercises) with a local stand-in. Without the
 * server (skipRemote) the data computed locally by loadLocal is sent. Otherwise the server copy
 * kept by loadCache is sent, after a refresh when shouldFetchRemote says so: onLoaded stores the
 * server answer and loadCache is read again; a failed fetch sends an error with the old copy. It
 * starts when built; the callback gets a Resource on the main thread.
 */
public abstract class AsyncGroupedExerciseLoadTask extends AsyncFolderLoadTask {

    public AsyncGroupedExerciseLoadTask(ThreadUtils runner, SuccessCallback callback) {
        super(runner, callback);
    }

    @Override
    protected abstract Object loadCache();

    @Override
    protected abstract boolean skipRemote();
}
