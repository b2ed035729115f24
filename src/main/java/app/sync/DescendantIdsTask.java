/*
 * Walks the folder tree from the requested id through FolderManager, then posts the collected ids
 * back via ThreadUtils.runOnMainThread.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.core.Resource;
import app.fitness.Folder;

import java.util.ArrayList;
import java.util.List;

class DescendantIdsTask implements Runnable {
    final DescendantIdsCallback loadCallback;
    final Resource<List<Folder>> result;

    DescendantIdsTask(DescendantIdsCallback loadCallback, Resource<List<Folder>> result) {
        this.loadCallback = loadCallback;
        this.result = result;
    }

    public void run() {
        List<Long> descendants = new ArrayList<Long>();
        // The cast unboxes folderId. The list starts with the id itself: folder 5 with children 7
        // and 9 yields 5, then 7, then 7's descendants, then 9.
        FolderManager.collectFolderIdsFor(loadCallback.folderManager, (long) loadCallback.folderId, descendants);
        ThreadUtils.runOnMainThread(new DescendantIdsResultTask(this, descendants));
    }
}
