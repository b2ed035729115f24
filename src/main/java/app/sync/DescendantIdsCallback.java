/*
 * Waits for a full folder load, then starts DescendantIdsTask to collect folderId together with
 * every descendant folder id. If the load has no data, the caller gets a Resource with the same
 * status and message and a null list.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.Folder;

import java.util.List;

class DescendantIdsCallback implements SuccessCallback<Resource<List<Folder>>> {
    final FolderManager folderManager;
    final SuccessCallback<Resource<List<Long>>> callback;
    final Long folderId;

    DescendantIdsCallback(FolderManager folderManager, SuccessCallback<Resource<List<Long>>> callback, Long folderId) {
        this.folderManager = folderManager;
        this.callback = callback;
        this.folderId = folderId;
    }

    public void handleResult(final Resource<List<Folder>> result) {
        if (result.data == null) {
            // The Folder-list resource can't be passed on as it is, so a Long-list Resource is
            // built instead.
            this.callback.onSuccess(new Resource<List<Long>>(result.status, null, result.message));
            return;
        }
        ThreadUtils.runInBackground(new DescendantIdsTask(this, result));
    }

    @Override
    public void onSuccess(Resource<List<Folder>> obj) {
        handleResult(obj);
    }
}
