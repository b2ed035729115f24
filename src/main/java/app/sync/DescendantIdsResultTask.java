/*
 * Wraps the collected id list in a Resource that carries the original load's status and message,
 * and hands it to the caller's callback.
 */
package app.sync;

import app.core.Resource;

import java.util.List;

class DescendantIdsResultTask implements Runnable {
    final DescendantIdsTask task;
    final List<Long> list;

    DescendantIdsResultTask(DescendantIdsTask task, List<Long> list) {
        this.task = task;
        this.list = list;
    }

    public void run() {
        this.task.loadCallback.callback.onSuccess(new Resource<List<Long>>(this.task.result.status, this.list, this.task.result.message));
    }
}
