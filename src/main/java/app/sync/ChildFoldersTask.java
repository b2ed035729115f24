/*
 * Reads the direct children of the requested folder from the folder DAO and logs sizes. It then
 * posts the list to ChildFoldersResultTask through ThreadUtils.runOnMainThread.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.core.Resource;
import app.fitness.Folder;

import android.util.Log;

import java.util.List;

class ChildFoldersTask implements Runnable {
    final ChildFoldersCallback loadCallback;
    final Resource<List<Folder>> result;

    ChildFoldersTask(ChildFoldersCallback loadCallback, Resource<List<Folder>> result) {
        this.loadCallback = loadCallback;
        this.result = result;
    }

    public void run() {
        // result.data is non-null here, because ChildFoldersCallback schedules this task only when
        // data is present.
        Log.v("folder", "all folders size items:" + this.result.data.size());
        // The list sent on is this DAO query, not result.data.
        List<Folder> folders = loadCallback.folderManager.folderDao.getByCategoryId(loadCallback.folderId);
        Log.v("folder", "null parent folders:" + folders.size());
        ThreadUtils.runOnMainThread(new ChildFoldersResultTask(this, folders));
    }
}
