/*
 * Reports a successful save: it passes the download target's name to that target's success
 * callback.
 */
package app.data.db;

class SuccessNotifier implements Runnable {

    final SaveBitmapTask saveBitmapTask;

    SuccessNotifier(SaveBitmapTask saveBitmapTask) {
        this.saveBitmapTask = saveBitmapTask;
    }

    @Override
    public void run() {
        saveBitmapTask.target.callback.onSuccess(saveBitmapTask.target.name);
    }

}
