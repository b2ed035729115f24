/*
 * Delivers the child-folder list to the caller's callback, wrapped in a new Resource that keeps
 * the original load's status and message.
 */
package app.sync;

import app.core.Resource;
import app.fitness.Folder;

import java.util.List;

class ChildFoldersResultTask implements Runnable {
    final ChildFoldersTask task;
    final List<Folder> list;

    ChildFoldersResultTask(ChildFoldersTask task, List<Folder> list) {
        this.task = task;
        this.list = list;
    }

    public void run() {
        this.task.loadCallback.callback.onSuccess(new Resource<List<Folder>>(this.task.result.status, this.list, this.task.result.message));
    }
}
