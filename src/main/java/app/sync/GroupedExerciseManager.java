/*
 * Loads pages of grouped exercise history through AsyncGroupedExerciseLoadTask, combining two Room
 * DAOs, the remote HistoryService and a RateLimiter keyed per page. A page is identified by offset
 * and limit, and the listener gets the Resource back together with those same two values. The
 * task's skipRemote hook is true when UserService reports no API key. Otherwise a remote fetch is
 * requested when the rate limiter allows the page key or the caller forces a refresh. Remote
 * results are saved one item at a time: rows matched by name are updated and the rest are
 * inserted.
 */
package app.sync;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.ItemInsertListener;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.data.db.HistoryExerciseDao;
import app.data.db.HistoryExerciseGroupDao;
import app.fitness.ExerciseSet;
import app.task.AsyncGroupedExerciseLoadTask;

import android.app.Application;

import api.HistoryService;
import api.UserService;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.List;

public class GroupedExerciseManager {
    /**
     * Holds the HistoryExerciseDao, read only by loadLocal.
     */
    private HistoryExerciseDao exerciseGroupDao;
    HistoryService groupedRemoteSource;
    /**
     * Holds the HistoryExerciseGroupDao, used by loadCache and by every save.
     */
    private HistoryExerciseGroupDao groupedExerciseDao;
    private final ThreadUtils executor;
    Application application;
    private RateLimiter expiryTimer;

    public GroupedExerciseManager(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        exerciseGroupDao = db.historyExerciseDao();
        groupedExerciseDao = db.historyExerciseGroupDao();
        groupedRemoteSource = new HistoryService(application);
        executor = new ThreadUtils();
        this.application = application;
        expiryTimer = new RateLimiter(application);
    }

    /**
     * Used by the anonymous load task below to reach the private DAO fields.
     */
    static HistoryExerciseDao getExerciseGroupDao(GroupedExerciseManager manager) {
        return manager.exerciseGroupDao;
    }

    static HistoryExerciseGroupDao getGroupedExerciseDao(GroupedExerciseManager manager) {
        return manager.groupedExerciseDao;
    }

    /**
     * Passes refresh as false, so only the rate limiter decides whether a remote fetch is wanted.
     */
    public void loadGroupedExercises(final int offset, final int limit, final ItemInsertListener listener) {
        loadGroupedExercisesWithRefresh(false, offset, limit, listener);
    }

    public void loadGroupedExercisesWithRefresh(final boolean refresh, final int offset, final int limit, final ItemInsertListener listener) {
        new AsyncGroupedExerciseLoadTask(executor, new SuccessCallback<Resource<List<ExerciseSet>>>() {
            @Override
            public void onSuccess(Resource<List<ExerciseSet>> res) {
                // offset and limit go back with the result so the listener knows which page it
                // received.
                listener.onItemInserted(res, offset, limit);
            }
        }) {
            @Override
            protected void fetchFromRemote(Object data, FailureCallback callback) {
                loadExerciseHistory((List<ExerciseSet>) data, callback);
            }

            @Override
            protected List<ExerciseSet> loadLocal() {
                // The first read goes through historyWorkoutDao. loadCache and the saves
                // use historyExerciseDao with the same offset and limit.
                return getExerciseGroupDao(GroupedExerciseManager.this).getDistinctPage(offset, limit);
            }

            @Override
            protected boolean shouldFetchRemote(Object data) {
                return isRefreshNeeded((List<ExerciseSet>) data);
            }

            @Override
            protected boolean skipRemote() {
                return UserService.hasApiKey(application) == false;
            }

            @Override
            protected List<ExerciseSet> loadCache() {
                // Unlike loadLocal, this reads through the HistoryExerciseGroupDao with the same
                // offset and limit.
                return getGroupedExerciseDao(GroupedExerciseManager.this).getDistinctPage(offset, limit);
            }

            @Override
            protected void onLoaded(Object data) {
                saveGroupedExercises((List<ExerciseSet>) data);
            }

            protected void loadExerciseHistory(List<ExerciseSet> data, FailureCallback callback) {
                // The data argument is not used. The remote call asks for this page's offset and
                // limit, with null as its first argument.
                groupedRemoteSource.getExerciseHistory(null, offset, limit, callback);
            }

            protected void saveGroupedExercises(List<ExerciseSet> data) {
                // getIdByName returns 0 when no row has the name. Otherwise the item takes that
                // id, so update overwrites the existing row instead of adding a duplicate.
                for (int i = 0; i < data.size(); i++) {
                    //make sure item does not already exist
                    long id = getGroupedExerciseDao(GroupedExerciseManager.this).getIdByName(data.get(i).getName());
                    if (id != 0) {
                        data.get(i).id = id;
                        getGroupedExerciseDao(GroupedExerciseManager.this).update(data.get(i));
                    } else {
                        getGroupedExerciseDao(GroupedExerciseManager.this).insert(data.get(i));
                    }
                }
            }

            protected boolean isRefreshNeeded(List<ExerciseSet> data) {
                // The key holds both paging values, so offset 20 and limit 10 give
                // "grouped_exercises_20_10" and each page is limited on its own. isAllowed is
                // evaluated before refresh, so it is consulted even on forced refreshes.
                return expiryTimer.isAllowed("grouped_exercises_" + offset + "_" + limit) || refresh;
            }
        };
    }
}
