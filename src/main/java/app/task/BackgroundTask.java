package app.task;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;

/**
 * Runs doInBackground on the shared background pool and hands its result to the callback on the
 * main thread. A null callback just runs the work.
 */
public abstract class BackgroundTask<T> {

    private final SuccessCallback<T> callback;

    public BackgroundTask(SuccessCallback<T> callback) {
        this.callback = callback;
    }

    protected abstract T doInBackground();

    public void start() {
        execute();
    }

    public void execute() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                if (callback != null) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }
}
