/*
 * Forwards a full folder load to the caller as the direct children of folderId. When the load has
 * data, a ChildFoldersTask is handed to ThreadUtils.runInBackground; when it has none, the
 * original resource goes straight back.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.Folder;

import java.util.List;

class ChildFoldersCallback implements SuccessCallback<Resource<List<Folder>>> {
    final FolderManager folderManager;
    final SuccessCallback<Resource<List<Folder>>> callback;
    final Long folderId;

    ChildFoldersCallback(FolderManager folderManager, SuccessCallback<Resource<List<Folder>>> callback, Long folderId) {
        this.folderManager = folderManager;
        this.callback = callback;
        this.folderId = folderId;
    }

    public void handleResult(final Resource<List<Folder>> result) {
        // A null list skips the database read, so the caller still receives the load's status and
        // message.
        if (result.data == null) {
            this.callback.onSuccess(result);
            return;
        }
        ThreadUtils.runInBackground(new ChildFoldersTask(this, result));
    }

    @Override
    public void onSuccess(Resource<List<Folder>> obj) {
        handleResult(obj);
    }
}
