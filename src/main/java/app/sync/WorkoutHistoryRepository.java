/*
 * Keeps the workout history in the local database in step with a remote workout service and with
 * HistorySync. Adds, updates and removals go first to the DAO and WorkoutRepository in background
 * tasks. Only when UserService reports an API key are they then sent to the server, with server
 * replies applied locally. Reads return local or cached data and fetch from the server when a
 * per-key timestamp in timestampStore says it is due. Sessions carry the local row id in startTime
 * and the remote id in id. syncHistory gathers local changes for HistorySync, whose listener
 * applies server results.
 */
package app.sync;

import android.app.Application;
import android.util.Log;

import api.HistorySync;
import api.UserService;
import api.WorkoutService;
import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.ItemInsertListener;
import app.callback.SuccessCallback;
import app.config.AppConstants;
import app.core.RateLimiter;
import app.core.Resource;
import app.data.db.HistoryWorkoutDao;
import app.fitness.WorkoutStats;
import app.model.workout.BaseEntity;
import app.model.workout.WorkoutSession;
import app.prefs.CacheStore;
import app.task.AsyncFolderLoadTask;
import app.task.AsyncGroupedExerciseLoadTask;
import app.task.BackgroundTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import workout.WorkoutRepository;

public class WorkoutHistoryRepository {

    Application application;
    WorkoutService remoteSource;
    WorkoutRepository localStore;
    private HistoryWorkoutDao workoutDao;
    private ThreadUtils taskRunner;
    HistorySync remoteSyncer;
    /**
     * Throttles syncHistory under the key "history_sync"; built with a span of 2 minutes and kept
     * separate from timestampStore.
     */
    RateLimiter rateLimiter;
    /**
     * Single listener set through setSyncListener. It may be null, so every use checks it first.
     * It receives sync results, sync errors, and false when a sync is throttled.
     */
    FailureCallback syncListener;
    /**
     * Per-key refresh clock: readers ask shouldRefresh for a key and call reset on that key after
     * storing fresh data.
     */
    private RateLimiter timestampStore;

    public WorkoutHistoryRepository(Application application) {
        this.application = application;
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        taskRunner = new ThreadUtils();
        workoutDao = db.historyWorkoutDao();
        remoteSource = new WorkoutService(application);
        localStore = new WorkoutRepository(db);
        timestampStore = new RateLimiter(application);
        rateLimiter = new RateLimiter(2, TimeUnit.MINUTES, application);
        // Server results are applied to the DAO from this listener: deletions by group id, added
        // entities by recording their remote id, and updated entities through updateServerId with
        // their local id.
        remoteSyncer = new HistorySync(application, "history/workout", new HistorySync.SyncListener() {
            @Override
            public void onSyncResult(boolean hasChanges) {
                // hasChanges is passed on as the success value, so the listener learns whether
                // local data changed.
                if (syncListener != null) syncListener.onSuccess(hasChanges);
                if (AppConstants.debugEnabled)
                    Log.v("HistorySync", "sync done localChanged:" + hasChanges);


            }

            @Override
            public void onSyncError(String errr) {
                if (syncListener != null) syncListener.onFailure(errr);
                if (AppConstants.debugEnabled) Log.v("HistorySync", "sync fail :/ "+errr);
                // The error goes to Crashlytics whether or not a listener is set.
                FirebaseCrashlytics.getInstance().recordException(new Exception("History sync error: "+errr));

            }

            @Override
            public void onDeleted(long id) {
                // Removes local rows by the group id the sync reports as deleted.
                getWorkoutDao().deleteByGroup(id);
            }

            @Override
            public void onAdded(BaseEntity newObject) {
                // Passes the entity's local id together with the server id that was assigned to
                // it. addWorkout makes the same call after a remote add.
                getWorkoutDao().updateDuration(newObject.startTime, newObject.id);
            }

            @Override
            public void onUpdated(BaseEntity newObject) {

                // Uses the local id in startTime, the same call updateWorkout makes after a remote
                // update succeeds.
                getWorkoutDao().updateServerId(newObject.startTime);
            }
        });
    }

    /**
     * Write session to local storage.
     */
    private void saveWorkoutLocally(WorkoutSession session, SuccessCallback callback) {
        // Runs off the caller's thread. The mutated session is what updateWorkout receives, and it
        // then reads the session's startTime and id.
        new BackgroundTask(callback) {
            @Override
            protected WorkoutSession doInBackground() {

                // A nonzero result replaces session.id before the update. Zero keeps the existing
                // id, and if that id is also 0, updateWorkout never pushes the session remotely.
                long count = getWorkoutDao().countSince(session.startTime);

                if (count != 0) {
                    session.id = count;
                }

                getWorkoutDao().update(session);
                return session;
            }


        }.execute();
    }

private void deleteWorkoutById(Long localID,SuccessCallback callback) {
    new BackgroundTask(callback) {
        @Override
        protected Long doInBackground() {

            // When the lookup returns 0, the row is removed outright and null is returned, so
            // removeWorkout skips the remote delete. Otherwise the row is only flagged through
            // deleteByWorkout, and the nonzero value is returned for removeWorkout to send to the
            // server.
            long count = getWorkoutDao().countSince(localID);

            if (count == 0) {
                //remove item
                localStore.deleteSession(localID);
                return null;
            }
            //flag as deleted
            getWorkoutDao().deleteByWorkout(localID);
            return count;
        }


    }.execute();
}

    /**
     * Regenerate the UUID and insert workout locally.
     */
    private void insertWorkout(WorkoutSession session, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected WorkoutSession doInBackground() {
                // The uuid is replaced on every call, so inserting the same object twice gives two
                // rows with different uuids. startTime is overwritten with the id the insert
                // returns.
                session.regenerateUuid();
                // The session object handed to addWorkout therefore carries the new local id in
                // startTime.
                session.startTime = localStore.insertSession(session);
                return session;
            }


        }.execute();
    }

    private HistoryWorkoutDao getWorkoutDao() {
        return workoutDao;
    }

    /**
     * Add or update single workout.
     */
    private void saveWorkoutRecord(WorkoutSession session) {

        // Matches the remote id to a local row. For example, id 42 found at local row 7 sets
        // startTime to 7 and saves over that row, while a result of 0 inserts a new row. The
        // insert's returned id is not written back into the session here.
        long localID = getWorkoutDao().countByGroup(session.id);

        if (localID == 0) {

            localStore.insertSession(session);
        } else {
            session.startTime = localID;
            localStore.saveSession(session);
        }
    }

    /**
     * Add or update workout list.
     */
    private void saveWorkoutRecords(List<WorkoutSession> sessions) {
        // An empty list does nothing; each session is matched and saved on its own through
        // saveWorkoutRecord.
        for (int i = 0; i < sessions.size(); i++) {
            saveWorkoutRecord(sessions.get(i));
        }
    }

    /**
     * Update workout locally, then push the change remotely.
     */
    public void updateWorkout(WorkoutSession session, SuccessCallback callback) {

        saveWorkoutLocally(session, new SuccessCallback<WorkoutSession>() {
            @Override
            public void onSuccess(WorkoutSession result) {
                // The caller hears the local id as soon as the local write finishes, before any
                // remote push and whatever its outcome.
                callback.onSuccess(result.startTime);
// Without an API key, or without a remote id (id 0), the change stays local only.
if (!UserService.hasApiKey(application))return;


                    if (result.id == 0) return;


                remoteSource.updateWorkout(result, new FailureCallback<Long>() {
                    @Override
                    public void onSuccess(Long result2) {
                        // The DAO write after the server confirms is handed to the task runner's
                        // executor instead of running inside the remote callback.
                        taskRunner.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                getWorkoutDao().updateServerId(result.startTime);
                            }
                        });


                    }

                    @Override
                    public void onFailure(String error) {
                        // A remote failure is only logged; the local update is kept and the caller
                        // has already been answered.
                        Log.v("fail","update history workout "+error);

                    }
                });

            }


        });
    }

    /**
     * Count total stored workouts.
     */
    public void countWorkouts(SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {

                return getWorkoutDao().count();
            }


        }.execute();
    }

    /**
     * Remove workout by local ID, then delete it remotely.
     */
    public void removeWorkout(Long localID, SuccessCallback callback) {
        deleteWorkoutById(localID, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long workoutId) {
                // Without an API key the local delete counts as complete and true is reported.
                if (!UserService.hasApiKey(application)) {
                    callback.onSuccess(true);
                    return;
                }


                if (workoutId != null) {

                    remoteSource.deleteWorkout(workoutId, new FailureCallback<Long>() {
                        @Override
                        public void onSuccess(Long serverGroupID) {
                            // After the server confirms, local records for the returned group id
                            // are purged before true is reported.
                            purgeWorkout(serverGroupID, new SuccessCallback() {
                                @Override
                                public void onSuccess(Object o) {

                                    callback.onSuccess(true);
                                }
                            });


                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed remote delete reports false, while the local row stays
                            // flagged from deleteWorkoutById.
                            callback.onSuccess(false);

                        }
                    });

                } else {
                    // null means deleteWorkoutById already removed the row outright, so there is
                    // nothing to delete remotely.
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Fetch workouts completed on a specific calendar date.
     */
    public void getWorkoutsByDate(int year, int month, int day, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected List doInBackground() {
                // Date queries read local data only; no remote fetch is made.
                return localStore.getSessionsOnDate(year, month, day);
            }
        }.execute();
    }

    /**
     * Get latest snapshot for a workout entry.
     */
    public void getLatestWorkout(long localID, SuccessCallback callback) {
        // Loads the session by local id through AsyncFolderLoadTask hooks. loadLocal reads the
        // row, shouldFetchRemote decides on a refresh, fetchFromRemote requests it, and onLoaded
        // saves the object it is given.
        new AsyncFolderLoadTask(taskRunner, callback) {

            @Override
            protected boolean shouldFetchRemote(Object dbWorkout) {
                return isFetchNeeded((WorkoutSession) dbWorkout);
            }

            @Override
            protected void onLoaded(Object parentsFolder) {
                stampAndUpsert((WorkoutSession) parentsFolder);
            }

            @Override
            protected void fetchFromRemote(Object dbWorkout, FailureCallback callback) {
                requestRemote((WorkoutSession) dbWorkout, callback);
            }

            @Override
            protected Object loadLocal() {
                return localStore.getSessionById(localID, true);
            }

            protected void requestRemote(WorkoutSession dbWorkout, FailureCallback callback) {
                // With no local row there is no remote id to ask for, so this fails at once;
                // isFetchNeeded returns true for a missing row, so that case ends here.
                if (dbWorkout == null) {
                    callback.onFailure("No local workout for id " + localID);
                    return;
                }
                remoteSource.getWorkout(dbWorkout.id, true, callback);
            }


            protected void stampAndUpsert(WorkoutSession workout) {
                // fetchedAt is set to the current time before saving, so the stored copy records
                // when it was refreshed.
                workout.fetchedAt = System.currentTimeMillis();
                saveWorkoutRecord(workout);

            }

            protected boolean isFetchNeeded(WorkoutSession dbWorkout) {
                // Requires an API key and either no local row or a stale row with a remote id; a
                // stale row whose id is 0 is never refetched.
                return UserService.hasApiKey(application) && (dbWorkout == null || (dbWorkout.isStale() && dbWorkout.id != 0));
            }
        };
    }

    /**
     * Load workout history page, may trigger remote fetch.
     */
    public void fetchWorkouts(int pageNumber, int pageSize, ItemInsertListener listener) {
        // Plain page load that keeps the stored history and relies on the timestamp check alone.
        fetchWorkoutsPage(false, pageNumber, pageSize, listener);
    }

    /**
     * Load workout history page, optionally refreshing from remote first.
     */
    public void fetchWorkoutsPage(boolean hardReset, int pageNumber, int pageSize, ItemInsertListener listener2) {
        // The listener gets the page result together with the page number and size that were
        // requested.
        new AsyncFolderLoadTask(taskRunner, new SuccessCallback<Resource<List>>() {
            @Override
            public void onSuccess(Resource<List> result) {
                listener2.onItemInserted(result, pageNumber, pageSize);
            }
        }) {


            @Override
            protected void onLoaded(Object workouts) {
                storeLoaded((List) workouts);


            }

            @Override
            protected boolean shouldFetchRemote(Object workouts) {
                return isFetchNeeded((List) workouts);
            }

            @Override
            protected void fetchFromRemote(Object workouts, FailureCallback callback) {
                requestRemote((List) workouts, callback);
            }

            @Override
            protected Object loadLocal() {
                return getWorkoutDao().getPage(pageNumber, pageSize);
            }

            protected void storeLoaded(List dbWorkouts) {

                // A hard reset clears stored workouts through deleteAllFromList before saving the
                // new page; both branches then save the list record by record.
                if (hardReset) {

                    localStore.deleteAllFromList();

                    saveWorkoutRecords(dbWorkouts);

                } else {

                    saveWorkoutRecords(dbWorkouts);
                }

                // For page 3 the key is "histwork_latest3". It holds no pageSize, so different
                // sizes of the same page number share one refresh timestamp.
                getTimestampStore().reset("histwork_latest" + pageNumber);


            }

            protected void requestRemote(List dbWorkouts, FailureCallback callback) {
                remoteSource.getWorkouts(pageNumber, pageSize, null, null, false, callback);
            }

            protected boolean isFetchNeeded(List dbWorkouts) {
                // Fetches only with an API key, and then when the local page is null, the page's
                // timestamp is due, or a hard reset was asked for.
                return UserService.hasApiKey(application) && (dbWorkouts == null
                        || getTimestampStore().shouldRefresh("histwork_latest" + pageNumber) || hardReset);
            }
        };
    }

    /**
     * Fetch grouped workout stats with caching.
     */
    public void getWorkoutStats(boolean forced, int format, SuccessCallback callback) {


        // Cached JSON lives under "history_stats_" plus the format, for example "history_stats_2"
        // for format 2; the same key names both the cached string and its refresh timestamp.
        new AsyncGroupedExerciseLoadTask(taskRunner, new SuccessCallback<Resource<List<WorkoutStats>>>() {

            @Override
            public void onSuccess(Resource<List<WorkoutStats>> result) {
                callback.onSuccess(result);
            }
        }) {
            @Override
            protected void fetchFromRemote(Object stats, FailureCallback callback) {
                requestStats((List<WorkoutStats>) stats, callback);
            }

            @Override
            protected boolean skipRemote() {
                return !UserService.hasApiKey(application);
            }

            @Override
            protected boolean shouldFetchRemote(Object stats) {
                return isCacheStale((List<WorkoutStats>) stats);
            }

            @Override
            protected List<WorkoutStats> loadCache() {
                String cache = CacheStore.getCacheString(application, "history_stats_" + format);
                // A missing or unparsable cache gives null; parse errors are printed.
                if (cache == null) return null;
                try {
                    List<WorkoutStats> stats = WorkoutStats.fromJsonArray(new JSONArray(cache));
                    return stats;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            protected List loadLocal() {
                // Local fallback built from stored sessions of the requested format.
                return localStore.getSessionsByFormat(format);
            }

            protected void cacheStats(List<WorkoutStats> list) {
                // Writes the list as a JSON array under the same key that isCacheStale checks.
                CacheStore.putCacheString(application, WorkoutStats.toJsonArray(list).toString(), "history_stats_" + format);
                getTimestampStore().reset("history_stats_" + format);

            }

            protected void requestStats(List<WorkoutStats> list, FailureCallback callback) {
                remoteSource.getStats(format, null, null, callback);
            }

            @Override
            protected void onLoaded(Object stats) {
                cacheStats((List<WorkoutStats>) stats);
            }

            protected boolean isCacheStale(List<WorkoutStats> list) {
                // Staleness depends only on the key's timestamp and forced; the cached list is not
                // inspected.
                return getTimestampStore().shouldRefresh("history_stats_" + format) || forced;
            }

        };
    }

    /**
     * Fetch total stats for the last period, combining local and remote.
     */
    public void getStatsSince(long periodMs, SuccessCallback callback) {
        // Uses the cache unless its timestamp says a refresh is due.
        getStatsForPeriod(false, periodMs, callback);
    }

    /**
     * Fetch total stats for a period, optionally forcing a refresh.
     */
    public void getStatsForPeriod(boolean force, long periodMs, SuccessCallback callback) {
        // The window is fixed once per call: periodMs 604800000 (seven days) gives firstDayMillis
        // = now - 604800000. The local query and the remote request both use these same bounds.
        long now = System.currentTimeMillis();
        long firstDayMillis = now - periodMs;
        long lastDayMillis = System.currentTimeMillis();
        new AsyncGroupedExerciseLoadTask(taskRunner, new SuccessCallback<Resource<WorkoutStats>>() {
            @Override
            public void onSuccess(Resource<WorkoutStats> result) {
                callback.onSuccess(result);
            }
        }) {
            @Override
            protected void fetchFromRemote(Object stats, FailureCallback callback) {
                requestStats((WorkoutStats) stats, callback);
            }

            @Override
            protected boolean skipRemote() {
                return !UserService.hasApiKey(application);
            }

            @Override
            protected boolean shouldFetchRemote(Object stats) {
                return isCacheStale((WorkoutStats) stats);
            }

            @Override
            protected WorkoutStats loadCache() {
                // The key holds only periodMs, for example "history_stats_total_604800000". Calls
                // with the same period therefore share one entry even though their windows move
                // with the clock.
                String cache = CacheStore.getCacheString(application, "history_stats_total_" + periodMs);
                if (cache == null) return null;
                WorkoutStats ws = new WorkoutStats();
                try {
                    ws.fillFromJson(new JSONObject(cache));
                } catch (JSONException e) {
                    // A parse failure returns null without printing anything, unlike loadCache in
                    // getWorkoutStats.
                    return null;
                }
                return ws;
            }

            protected void cacheStats(WorkoutStats stats) {
                CacheStore.putCacheString(application, stats.toJson().toString(), "history_stats_total_" + periodMs);
                getTimestampStore().reset("history_stats_total_" + periodMs);
            }

            protected boolean isCacheStale(WorkoutStats stats) {
                return getTimestampStore().shouldRefresh("history_stats_total_" + periodMs) || force;
            }

            @Override
            protected WorkoutStats loadLocal() {
                return localStore.getStatsBetween(firstDayMillis, lastDayMillis);
            }

            protected void requestStats(WorkoutStats workoutStats, FailureCallback callback) {
                remoteSource.getTotalStats(firstDayMillis, lastDayMillis, callback);
            }

            @Override
            protected void onLoaded(Object stats) {
                cacheStats((WorkoutStats) stats);
            }
        };
    }

    /**
     * Build local changes payload for history sync.
     */
    public void collectSyncPayload(SuccessCallback callback) {
        // Runs on a background thread and calls back on that same thread; the DAO reads and uuid
        // repairs happen here.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                HistorySync.SyncItems changes = new HistorySync.SyncItems();
                // Deleted entries come from getLatest().
                changes.deletedItems = getWorkoutDao().getLatest();
                List<WorkoutSession> updated = localStore.getAllSessions(true);
                for (int i = 0; i < updated.size(); i++) {

                    // A session without a uuid gets one. updateName stores it under the local id
                    // with the current time, so the uuid sent now matches what is stored.
                    if (updated.get(i).uuid == null) {
                        Log.v("HistorySync", "Generated missing UUID for an item being updated");
                        updated.get(i).regenerateUuid();

                        getWorkoutDao().updateName(updated.get(i).startTime, updated.get(i).uuid, System.currentTimeMillis());
                    }


                }
                List<BaseEntity> updateList = new ArrayList<>();
                // Copied into a list of BaseEntity so it can be assigned to the SyncItems field.
                updateList.addAll(updated);
                changes.updatedItems = updateList;

                // Added items get the same uuid repair as updated ones.
                List<WorkoutSession> added = localStore.getSessionsWithStats(true);
                for (int i = 0; i < added.size(); i++) {
                   if (added.get(i).uuid == null) {
                        Log.v("HistorySync", "Generated missing UUID for an item being added");
                        added.get(i).regenerateUuid();

                        getWorkoutDao().updateName(added.get(i).startTime, added.get(i).uuid, System.currentTimeMillis());
                    }

                }
                List<BaseEntity> newList = new ArrayList<>();
                newList.addAll(added);
                changes.addedItems = newList;
                callback.onSuccess(changes);
            }
        });
    }

    /**
     * Delete all workout history records.
     */
    public void deleteAllWorkouts(SuccessCallback callback1) {
        new BackgroundTask(callback1) {
            @Override
            protected Long doInBackground() {

                localStore.deleteAll();
                // The returned 0 carries no data; it only marks completion to the callback.
                return 0l;
            }
        }.execute();
    }

    /**
     * Remove workout records by group.
     */
    public void purgeWorkout(Long serverGroupID, SuccessCallback callback1) {
        new BackgroundTask(callback1) {
            @Override
            protected Long doInBackground() {
                // removeWorkout calls this with the group id the server returned.
                localStore.deleteLatestFor(serverGroupID);
                return 0l;
            }
        }.execute();
    }

    /**
     * Insert workout locally, then upload it.
     */
    public void addWorkout(WorkoutSession session, SuccessCallback cb) {

        insertWorkout(session, new SuccessCallback<WorkoutSession>() {
            @Override
            public void onSuccess(WorkoutSession workout) {
                // The caller gets the new local id right away; the upload follows only with an API
                // key.
                cb.onSuccess(workout.startTime);
                if (!UserService.hasApiKey(application)) return;

                remoteSource.addWorkout(workout, new FailureCallback<Long>() {
                    @Override
                    public void onSuccess(Long groupId) {
                        taskRunner.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Records the remote group id against the local id, handed to the
                                // task runner's executor.
                                getWorkoutDao().updateDuration(workout.startTime, groupId);
                            }
                        });


                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed upload is only logged, and the row stays local.
                        Log.v("fail","Insert history workout "+error);

                    }
                });
            }


        });

    }

    /**
     * Reset ids and insert the given workouts as new records.
     */
    public void markWorkoutsDirty(List<WorkoutSession> workouts, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                for (int i = 0; i < workouts.size(); i++) {

                    // Zeroing startTime and id makes insertMissingSessions take each session as a
                    // new record. This mutates the caller's objects.
                    workouts.get(i).startTime = 0;
                    workouts.get(i).id = 0;
                    workouts.get(i).deleted = true;
                }

                // Inserts the reset sessions as new rows; the returned 0 only marks completion.
                localStore.insertMissingSessions(workouts);
                return 0l;
            }
        }.execute();
    }

    private RateLimiter getTimestampStore() {
        return timestampStore;
    }

    /**
     * Regenerate UUIDs for all stored sessions.
     */
    public void resyncAllWorkouts(SuccessCallback callback) {
        new BackgroundTask<>(callback) {
            @Override
            protected Long doInBackground() {
                // Every stored row gets a fresh uuid, written back by updateName with the current
                // time, so no earlier uuid survives.
                List<WorkoutSession> allWorkouts = getWorkoutDao().getAll();
                for (int i = 0; i < allWorkouts.size(); i++) {
                    allWorkouts.get(i).regenerateUuid();
                    getWorkoutDao().updateName(allWorkouts.get(i).startTime, allWorkouts.get(i).uuid, System.currentTimeMillis());

                }

                return 0l;
            }
        }.execute();
    }

    /**
     * Register sync result listener.
     */
    public void setSyncListener(FailureCallback callback) {
        // Replaces any earlier listener; passing null stops notifications.
        this.syncListener = callback;
    }

    /**
     * Kick off remote history sync on demand, subject to rate limiting.
     */
    public void syncHistory() {
        // Without an API key nothing happens and the listener is not called.
        if (!UserService.hasApiKey(application)) return;
        // A throttled call still notifies the listener, with false as the result.
        if (!rateLimiter.isAllowed("history_sync")) {
            if (AppConstants.debugEnabled) Log.v("HistorySync", "rate limit hostory Sync");
            if (syncListener != null) syncListener.onSuccess(false);
            return;
        }
        if (AppConstants.debugEnabled) Log.v("HistorySync", "Start Sync");
        collectSyncPayload(new SuccessCallback<HistorySync.SyncItems>() {


            @Override
            public void onSuccess(HistorySync.SyncItems changes) {
                if (AppConstants.debugEnabled) Log.v("HistorySync", "Sync");
                // sync is started from collectSyncPayload's background thread; its outcome comes
                // back through the listener built in the constructor.
                remoteSyncer.sync(changes);


            }
        });
    }


}
