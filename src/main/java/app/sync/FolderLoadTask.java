/*
 * Reads one folder by id and fills its items with the folders whose category id matches it. It
 * then posts the folder to FolderResultTask via ThreadUtils.runOnMainThread.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.core.Resource;
import app.fitness.Folder;

import java.util.List;

class FolderLoadTask implements Runnable {
    final FolderLoadCallback loadCallback;
    final Resource<List<Folder>> result;

    FolderLoadTask(FolderLoadCallback loadCallback, Resource<List<Folder>> result) {
        this.loadCallback = loadCallback;
        this.result = result;
    }

    public void run() {
        Folder folder = loadCallback.folderManager.folderDao.getById(loadCallback.folderId);
        // A missing folder stays null and is still delivered, so the caller receives a Resource
        // with null data.
        if (folder != null) {
            folder.items = (List) loadCallback.folderManager.folderDao.getByCategoryId(loadCallback.folderId);
        }
        ThreadUtils.runOnMainThread(new FolderResultTask(this, folder));
    }
}
