/*
 * Reports a failed bitmap save: it passes the download target's name to that target's failure
 * callback.
 */
package app.data.db;

class FailureNotifier implements Runnable {

    final SaveBitmapTask saveBitmapTask;

    FailureNotifier(SaveBitmapTask saveBitmapTask) {
        this.saveBitmapTask = saveBitmapTask;
    }

    @Override
    public void run() {
        saveBitmapTask.target.callback.onFailure(saveBitmapTask.target.name);
    }

}
