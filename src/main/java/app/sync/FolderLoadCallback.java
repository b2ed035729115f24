/*
 * Turns a full folder load into a single-folder result. When the load carries data, FolderLoadTask
 * reads folderId and its children from the DAO. Otherwise the caller gets the load's status and
 * message with a null folder.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.Folder;

import java.util.List;

class FolderLoadCallback implements SuccessCallback<Resource<List<Folder>>> {
    final FolderManager folderManager;
    final SuccessCallback<Resource<Folder>> callback;
    final Long folderId;

    FolderLoadCallback(FolderManager folderManager, SuccessCallback<Resource<Folder>> callback, Long folderId) {
        this.folderManager = folderManager;
        this.callback = callback;
        this.folderId = folderId;
    }

    public void handleResult(final Resource<List<Folder>> result) {
        // Only a null list skips the read; an empty list still schedules FolderLoadTask.
        if (result.data == null) {
            this.callback.onSuccess(new Resource<Folder>(result.status, null, result.message));
            return;
        }
        ThreadUtils.runInBackground(new FolderLoadTask(this, result));
    }

    @Override
    public void onSuccess(Resource<List<Folder>> obj) {
        handleResult(obj);
    }
}
