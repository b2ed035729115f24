/*
 * Keeps the local folder table and the remote FolderService in step. loadFolders builds an
 * AsyncFolderLoadTask that reads every local folder, asks a one-day RateLimiter under the
 * "folders" key whether to fetch remotely, and sends loaded lists to replaceAllFolders. The
 * single-folder, child and descendant loads each start this full load and then query the DAO in
 * their own callback classes. Each remote write treats its success payload as the full folder list
 * and overwrites the local table with it.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.data.db.FolderDao;
import app.fitness.Folder;
import app.task.AsyncFolderLoadTask;

import android.app.Application;

import api.FolderService;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FolderManager {
    FolderDao folderDao;
    FolderService folderRemoteSource;
    ThreadUtils executor;
    Application application;
    /**
     * Shared by the refresh check and replaceAllFolders through the "folders" key. The constructor
     * gives it a one-day period.
     */
    private RateLimiter expiryTimer;

    public FolderManager(Application application) {

        folderDao = MyRoomDatabase.getDatabase(application).folderDao();
        folderRemoteSource = new FolderService(application);
        executor = new ThreadUtils();
        this.application = application;
        expiryTimer = new RateLimiter(1, TimeUnit.DAYS, application);
    }

    // Gives the descendant-id task access to the private id collector.
    static void collectFolderIdsFor(FolderManager manager, long id, List<Long> target) {
        manager.collectFolderIds(id, target);
    }

    /**
     * Depth-first, pre-order: the id is added before its children are visited, and each level
     * costs one getByCategoryId query. A null or empty child list ends that branch after its own
     * id is recorded.
     */
    private void collectFolderIds(long id, List<Long> target) {
        target.add(id);
        List<Folder> childFolders = folderDao.getByCategoryId(id);
        if (childFolders == null || childFolders.size() == 0) {
            return;
        }
        for (int index = 0; index < childFolders.size(); index++) {
            collectFolderIds(childFolders.get(index).id, target);
        }
    }

    /**
     * Deleting before inserting makes the table match the given list exactly, so folders missing
     * from it are dropped. The "folders" key is reset only after both writes, inside the same
     * background job.
     */
    private void replaceAllFolders(List<Folder> items) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                folderDao.deleteAll();
                folderDao.insertAll(items);
                expiryTimer.reset("folders");
            }
        });
    }

    /**
     * Calls the remote deleteFolder for this id and treats the success payload as the full
     * remaining folder list.
     */
    public void syncFolderTree(long id, FailureCallback listener) {
        folderRemoteSource.deleteFolder(id, new FailureCallback() {
            @Override
            public void onSuccess(Object res) {
                List<Folder> results = (List<Folder>) res;
                replaceAllFolders(results);
                // The listener hears true as soon as the replacement is scheduled, which may be
                // before the local writes finish.
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        });
    }

    /**
     * Hook wiring: loadLocal reads all folders, shouldFetchRemote asks the rate limiter,
     * fetchFromRemote calls getFolders, and onLoaded replaces the table. The local list passed to
     * the fetch and refresh hooks is not read.
     */
    public void loadFolders(SuccessCallback<Resource<List<Folder>>> callback) {
        new AsyncFolderLoadTask(executor, callback) {
            @Override
            protected void fetchFromRemote(Object res, FailureCallback callback) {
                fetchFolders((List<Folder>) res, callback);
            }

            @Override
            protected boolean shouldFetchRemote(Object res) {
                return shouldRefreshFolders((List<Folder>) res);
            }

            @Override
            protected List<Folder> loadLocal() {
                // With no application the DAO is not touched and null is returned.
                if (application == null) {
                    return null;
                }
                return folderDao.getAll();
            }

            @Override
            protected void onLoaded(Object res) {
                cacheFolders((List<Folder>) res);
            }

            protected void fetchFolders(List<Folder> folders, FailureCallback callback) {
                folderRemoteSource.getFolders(callback);
            }

            // Same guard as loadLocal: with no application, results are not written locally.
            protected void cacheFolders(List<Folder> folders) {
                if (application == null) {
                    return;
                }
                replaceAllFolders(folders);
            }

            protected boolean shouldRefreshFolders(List<Folder> folders) {
                return expiryTimer.shouldRefresh("folders");
            }
        };
    }

    /**
     * Each id-based load runs the full loadFolders path first, so a remote refresh may come before
     * the DAO query.
     */
    public void loadDescendantIds(Long id, final SuccessCallback<Resource<List<Long>>> listener) {
        loadFolders(new DescendantIdsCallback(this, listener, id));
    }

    public void loadFolder(Long id, final SuccessCallback<Resource<Folder>> listener) {
        loadFolders(new FolderLoadCallback(this, listener, id));
    }

    /**
     * For getting child folders
     */
    public void loadChildFolders(Long id, final SuccessCallback<Resource<List<Folder>>> listener) {
        loadFolders(
                new ChildFoldersCallback(this, listener, id));
    }

    public void pushFolder(Folder folder, FailureCallback listener) {
        // Same flow as syncFolderTree: the remote add answers with the full list, which replaces
        // the local table before the listener hears true.
        folderRemoteSource.addFolder(folder, new FailureCallback() {
            @Override
            public void onSuccess(Object res) {
                List<Folder> results = (List<Folder>) res;
                replaceAllFolders(results);
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        });
    }

    public void updateFolder(Folder folder, FailureCallback listener) {
        // Update follows the same replace-then-report order as pushFolder.
        folderRemoteSource.updateFolder(folder, new FailureCallback() {
            @Override
            public void onSuccess(Object res) {
                List<Folder> results = (List<Folder>) res;
                replaceAllFolders(results);
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        });
    }
}
