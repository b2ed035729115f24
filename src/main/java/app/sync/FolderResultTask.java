/*
 * Delivers the loaded folder, or null when the id was not found, in a Resource that keeps the
 * original load's status and message.
 */
package app.sync;

import app.core.Resource;
import app.fitness.Folder;

class FolderResultTask implements Runnable {
    final FolderLoadTask task;
    final Folder folder;

    FolderResultTask(FolderLoadTask task, Folder folder) {
        this.task = task;
        this.folder = folder;
    }

    public void run() {
        this.task.loadCallback.callback.onSuccess(new Resource<Folder>(this.task.result.status, this.folder, this.task.result.message));
    }
}
