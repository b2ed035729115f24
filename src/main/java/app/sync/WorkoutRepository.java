/*
 * Keeps workouts in the local Room database and exchanges them with a server. Most public methods
 * wrap one blocking step in a BackgroundTask or ThreadUtils job and return the result through a
 * callback. A workout row is keyed by its startTime, which also keys the workout's exercise tree
 * in exerciseRepository, while its id field holds the server-side id. SyncManager drives uploads
 * and downloads through the listener built in the constructor, which calls back into the blocking
 * methods here and reports each outcome to the one FailureCallback set by setListener.
 */
package app.sync;

import app.data.db.WorkoutDao;

import api.WorkoutShareService;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.alerts.ThreadUtils;
import app.task.BackgroundTask;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.config.AppConstants;
import app.model.workout.BaseEntity;
import app.model.workout.Workout;
import app.sync.manager.SyncManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;

import workout.RoutineRepository;

/**
 * Repository for workouts. It pairs the Room DAO with the exercise tree in exerciseRepository and
 * the sync manager. Blocking methods must run off the main thread; the *Async and callback variants
 * wrap them in BackgroundTask or ThreadUtils.
 */
public class WorkoutRepository {
    private WorkoutDao workoutDao;
    WorkoutShareService remoteSource;
    ExerciseElementRepository exerciseRepository;
    private RoutineRepository localStore;
    SyncManager syncManager;

    /**
     * Receives the outcome of each sync run; it may stay null, and both sync callbacks check for
     * that before calling it.
     */
    FailureCallback listener;

    public WorkoutRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        workoutDao = db.workoutDao();
        exerciseRepository = new ExerciseElementRepository(application);
        localStore = new RoutineRepository(db);
        remoteSource = new WorkoutShareService(application);
        // The "workout" key names this manager's entity type, and the anonymous listener is how
        // SyncManager reads, writes and deletes local workouts without knowing the DAO.
        syncManager = new SyncManager(application, "workout", new SyncManager.SyncListener() {
            @Override
            public void onSynced(boolean localChanged) {
                Log.v("SYNC - workout" ,"SYNCED! localChanged:"+localChanged);
                if (listener != null) {
                    listener.onSuccess(localChanged);
                }
            }

            @Override
            public void onError(String error) {
                Log.v("SYNC - workout" ,"Failed: "+error);
                // A failed sync is reported to Crashlytics as a non-fatal exception before the UI
                // listener hears of it.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Workouts sync error: "+error));
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void removeLocal(long id) {
                // The id here is the server id, which removeWorkout resolves to the local
                // startTime.
                removeWorkout(id);
            }

            @Override
            public List prepareForUpload(List data) {
                List<BaseEntity> finalList=new ArrayList<>();
                List<Workout> returnedData=attachFolders(data,true);
                finalList.addAll(returnedData);
                return finalList;
            }

            @Override
            public void saveEntity(BaseEntity obj) {
                // The cast means only Workout objects may reach this manager.
                Workout tmp = (Workout)obj;
                saveWorkout(tmp);
            }

            @Override
            public BaseEntity createEntity() {
                return new Workout();
            }

            @Override
            public void insertOrMerge(BaseEntity obj) {
                Workout tmp = (Workout) obj;
                BaseEntity existing = workoutDao.getByServerId(tmp.id);
                tmp.isVisible = true;
                if (existing != null) {
                    tmp.startTime = existing.startTime;
                    saveWorkout(tmp);
                } else {
                    localStore.saveRoutine(tmp);
                }
            }

            @Override
            public void deleteEntity(long id) {
                // Unlike removeLocal, the id goes straight to localStore without a server-id
                // lookup.
                localStore.deleteRoutine(id);
            }

            @Override
            public void updateId(long newId, long oldId) {
                // Moves the row from oldId to newId by rewriting the loaded workout with
                // updateAll.
                Workout tmp = workoutDao.getById(oldId);
                tmp.id = newId;
                workoutDao.updateAll(tmp);
            }
        });
    }

    public void setListener(FailureCallback listener) {
        this.listener = listener;
    }

    public void markUpdated(long what, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // A new uuid, then the workout becomes the user's own (isMy = 1), each write with
                // its own currentTimeMillis, so the two timestamps can differ slightly.
                workoutDao.updateUuid(what, BaseEntity.generateUuid(), System.currentTimeMillis());
                workoutDao.setIsMy(what, System.currentTimeMillis());
                return 0L;
            }
        }.execute();
    }

    public void deleteWorkout(Long id, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // One the server has is marked, so the next sync deletes it there; one never uploaded goes at once.
                Workout workout = workoutDao.getById(id);
                if (workout != null && workout.id != 0) {
                    workoutDao.markDeleted(id);
                } else {
                    workoutDao.deleteById(id);
                }
                return 0L;
            }
        }.execute();
    }

    public void deleteWorkoutsByFolder(List<Long> folderId, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // Null folder ids are skipped; each remaining folder has all its workouts marked
                // deleted, not removed.
                for (int i = 0; i < folderId.size(); i++) {
                    Log.v("Folder", "del workouts by folder id:" + folderId.get(i));
                    if (folderId.get(i) != null) {
                        workoutDao.markDeletedByFolder(folderId.get(i));
                    }
                }
                return 0L;
            }
        }.execute();
    }

    public void syncWorkouts() {
        // Only the sync infos from getSyncInfos are handed to pushAll; full workouts are built
        // later through prepareForUpload.
        getAllWorkouts(new SuccessCallback<List<Workout>>() {
            @Override
            public void onSuccess(List<Workout> result) {
                syncManager.pushAll(result);
            }
        });
    }

    /**
     * Replaces only the exercise tree: the old children under startTime are deleted and the new
     * ones linked in, while the workout row itself is not written. An empty or null exercise list
     * leaves the workout with no exercises.
     */
    public long replaceWorkoutFolders(Workout workout) {
        exerciseRepository.deleteByWorkoutId(workout.startTime);
        if (workout.exercises != null && workout.exercises.size() > 0) {
            exerciseRepository.relinkTree(workout.startTime, workout.exercises, false);
        }
        return workout.startTime;
    }

    public void saveWorkoutAsync(Workout w,SuccessCallback callback){
        new BackgroundTask(callback){
            @Override
            protected Integer doInBackground() {
                replaceWorkoutFolders(w);
                return 1;
            }
        }.execute();
    }
//update single attributes without recreating the whole workout
    public void updateWorkoutDescription(long id, String description,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                // Each single-field update below also passes the current time to the DAO with the
                // new value.
                workoutDao.updateDescription(id, description, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateWorkoutIcon(long id, int icon,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                workoutDao.updateIconNumber(id, icon, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateWorkoutLaps(long id, int laps, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                workoutDao.updateLaps(id, laps, System.currentTimeMillis());
                if (AppConstants.debugEnabled) {
                    Log.v("SAVE", "update id:"+id+" laps:"+laps);
                }
                return 1;
            }
        }.execute();
    }

    public void updateWorkoutLinkUrl(long id, String linkUrl,SuccessCallback callback){
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                workoutDao.updateLinkUrl(id, linkUrl, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void renameWorkout(long id, String name,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                workoutDao.updateName(id, name,System.currentTimeMillis());
                if (AppConstants.debugEnabled) {
                    Log.v("SAVE", "update id:"+id+" name:"+name);
                }
                return 1;
            }
        }.execute();
    }

    public void saveWorkoutOrder(List<Workout> workoutList,SuccessCallback callback){
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                // Runs the blocking updateSortingIds, so the order in the list becomes the stored
                // order.
                updateSortingIds(workoutList);
                if (AppConstants.debugEnabled) {
                    Log.v("SAVE", "sorting of workouts");
                }
                return 1;
            }
        }.execute();
    }

    public void updateWorkoutDetails(Workout w){
        // With a null callback the caller gets no notice when the totals are written; the row is
        // addressed by startTime.
        new BackgroundTask(null) {
            @Override
            protected Integer doInBackground() {
                workoutDao.updateTotals(w.startTime, w.totalCalories, w.totalExercises, w.totalDuration);
                return 1;
            }
        }.execute();
    }

    /**
     * Called after a change to the workout's exercises; marks the workout changed for sync.
     */
    public void markWorkoutChanged(long id){
        new BackgroundTask(null) {
            @Override
            protected Integer doInBackground() {
                // Only the change time is written; the exercise data itself is saved elsewhere.
                workoutDao.updateDateUpdated(id, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    public void updateWorkoutVideoUrl(long id,String videoUrl,SuccessCallback callback){
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                workoutDao.updateVideoUrl(id,videoUrl, System.currentTimeMillis());
                return 1;
            }
        }.execute();
    }

    /**
     * Blocking: writes the whole row first, then replaces the exercise tree the same way as
     * replaceWorkoutFolders, and returns startTime as the key.
     */
    public long saveWorkout(Workout workout) {
        workoutDao.updateAll(workout);
        exerciseRepository.deleteByWorkoutId(workout.startTime);
        if (workout.exercises != null && workout.exercises.size() > 0) {
            exerciseRepository.relinkTree(workout.startTime, workout.exercises, false);
        }
        return workout.startTime;
    }

    /**
     * Each workout's list index becomes its sort id: for a list of three, the third workout gets
     * 2. Each row gets its own currentTimeMillis.
     */
    public void updateSortingIds(List<Workout> workoutList) {
        int i = 0;
        while (i < workoutList.size()) {
            workoutDao.updateSortId(workoutList.get(i).startTime, i, System.currentTimeMillis());
            i++;
        }
    }

    public void countWorkouts(SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                return workoutDao.count();
            }
        }.execute();
    }

    public void removeWorkout(long id) {
        // The server id is turned into the local startTime, which then keys both the exercise
        // delete and the row delete.
        long startTime = workoutDao.getIdByServerId(id);
        exerciseRepository.deleteByWorkoutId(startTime);
        workoutDao.deleteById(startTime);
    }

    /**
     * Fetches a shared workout by uuid, stores it with resetAndInsertWorkout, then runs
     * markUpdated on the new id before reporting success. Fetch failures pass straight to the
     * callback.
     */
    public void importWorkout(String uuid,FailureCallback callback){
        remoteSource.fetchSharedWorkout(uuid,new FailureCallback<Workout>() {
            @Override
            public void onSuccess(Workout w) {
                resetAndInsertWorkout(w,new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        markUpdated(id, new SuccessCallback<Long>() {
                            @Override
                            public void onSuccess(Long id) {
                                callback.onSuccess(id);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    public void duplicateWorkoutAsync(long id, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                duplicateWorkout(id);
                return 1;
            }
        }.execute();
    }

    /**
     * Blocking. The copy goes to the end of the list with sorting id max + 1 (a max of 4 gives 5),
     * loses its totals and gets a fresh uuid before saveRoutine stores it as a new routine, whose
     * id is returned.
     */
    public long duplicateWorkout(long id) {
        int maxId = workoutDao.getMaxSortId();

        Workout copyWorkout = findWorkout(id, true);
        //push duplicate to end of list
        copyWorkout.sortingId = maxId + 1;

        copyWorkout.resetTotals();
        copyWorkout.regenerateUuid();

        return localStore.saveRoutine(copyWorkout);
    }

    public void duplicateWorkoutsAsync(List<Long> ids, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Integer doInBackground() {
                duplicateWorkouts(ids);
                return 1;
            }
        }.execute();
    }

    public void duplicateWorkouts(List<Long> ids) {
        // All the copies share one max lookup and count up from it: with a max of 4, three copies
        // get 5, 6 and 7.
        int maxId = workoutDao.getMaxSortId();
        List<Workout> workouts = attachFolders(ids, true);
        for (int i = 0; i < workouts.size(); i++) {
            Log.v("DUPLICATE", "duplicate id:"+ids.get(i));
            maxId++;
            workouts.get(i).sortingId = maxId;
            workouts.get(i).resetTotals();
            workouts.get(i).regenerateUuid();
            localStore.saveRoutine(workouts.get(i));
        }
    }

    public void loadWorkouts(boolean allIn,SuccessCallback callback) {
        // The callback runs on the background thread here, unlike loadWorkoutsByFolder, which
        // posts its result to the main thread.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<Workout> data = localStore.getAllRoutines(allIn);
                callback.onSuccess(data);
            }
        });
    }

    public void searchWorkouts( String name, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected List<Workout> doInBackground() {
                return workoutDao.searchByName(name);
            }
        }.execute();
    }

    public void loadWorkoutsByFolder(Long folder, SuccessCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Workout> data = workoutDao.getWorkoutsInFolder(folder);
                // The query runs in the background and only the delivery of the result is moved to
                // the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    public LiveData<List<Workout>> observeWorkout(Long planId) {
        // Returns Room's LiveData, which emits again whenever the workouts in that folder change;
        // the argument is used as the folder id.
        return workoutDao.observeWorkoutsInFolder(planId);
    }

    public void getWorkoutAsync( final Long id,boolean getFolders, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Workout doInBackground() {
                return findWorkout(id, getFolders);
            }
        }.execute();
    }

    /**
     * Blocking. Returns null for an unknown id; otherwise the exercise children under the
     * workout's startTime are attached only when getFolders is true.
     */
    public Workout findWorkout( final Long id,boolean getFolders) {
        final Workout workout = workoutDao.getById(id);
        if (workout == null) {
            return null;
        }
        if (getFolders) {
            workout.exercises = exerciseRepository.getChildren(workout.startTime);
        }
        return workout;
    }

    /**
     * Same fetch-and-store path as importWorkout, but without the markUpdated step, so the stored
     * workout keeps the uuid it arrived with.
     */
    public void syncWorkout(String uuid,FailureCallback callback){
        remoteSource.fetchSharedWorkout(uuid,new FailureCallback<Workout>() {
            @Override
            public void onSuccess(Workout w) {
                resetAndInsertWorkout(w,new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        callback.onSuccess(id);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Loads the rows for the given ids in one query and, when getFolders is true, fills each
     * workout's exercises from its startTime.
     */
    public List<Workout> attachFolders(List<Long> ids, boolean getFolders) {
        List<Workout> workouts = workoutDao.getByIds(ids);
        if (getFolders) {
            for (int i = 0; i < workouts.size(); i++) {
                workouts.get(i).exercises = exerciseRepository.getChildren(workouts.get(i).startTime);
            }
        }
        return workouts;
    }

    public void getAllWorkouts(SuccessCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Delivers the sync infos on the background thread, where syncWorkouts passes them
                // to pushAll.
                final List<BaseEntity> tmp = workoutDao.getSyncInfos();
                callback.onSuccess(tmp);
            }
        });
    }

    public void deleteAllWorkouts(SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // Clears the exercise store as well as the workout table, so no exercise tree is
                // left without its workout.
                workoutDao.deleteAll();
                exerciseRepository.clearAll();
                return 0L;
            }
        }.execute();
    }

    public void deleteWorkoutEntry(Long entry, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // Deletes through localStore rather than the DAO, with no server-aware soft delete
                // as in deleteWorkout.
                localStore.deleteRoutine(entry);
                return 0L;
            }
        }.execute();
    }

    public void deleteWorkoutEntries(List<Long> entries, SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                for (int i = 0; i < entries.size(); i++) {
                    localStore.deleteRoutine(entries.get(i));
                }
                return 0L;
            }
        }.execute();
    }

    public void resetAndInsertWorkout(Workout workout,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // Setting id to 0 makes the stored copy count as never uploaded, which is the case
                // deleteWorkout checks; it is also stored hidden, and localStore.deleteAll runs
                // before the save. The callback receives the id returned by saveRoutine.
                workout.isVisible = false;
                workout.id = 0;
                localStore.deleteAll();
                return localStore.saveRoutine(workout);
            }
        }.execute();
    }

    public void insertWorkout(Workout workout,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // The callback receives the id that saveRoutine returns.
                return localStore.saveRoutine(workout);
            }
        }.execute();
    }

    public void insertWorkoutList(List<Workout> workouts,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // Each new workout gets its uuid as it is stored, by which sync matches replies.
                for (int i = 0; i < workouts.size(); i++) {
                    workouts.get(i).regenerateUuid();
                }
                localStore.saveRoutines(workouts);
                return 0L;
            }
        }.execute();
    }

    public void updateAllWorkouts(SuccessCallback callback){
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // Every stored workout gets a fresh uuid, written back by its startTime together
                // with the current time.
                List<Workout> allWorkouts=workoutDao.getAll();
                for (int i = 0; i < allWorkouts.size(); i++) {
                    allWorkouts.get(i).regenerateUuid();
                    workoutDao.updateUuid(allWorkouts.get(i).startTime, allWorkouts.get(i).uuid, System.currentTimeMillis());
                }
                return 0L;
            }
        }.execute();
    }

    public void moveWorkoutToFolder(long workoutId, Long folderId,SuccessCallback callback) {
        new BackgroundTask(callback) {
            @Override
            protected Long doInBackground() {
                // The DAO takes the timestamp before the folder id, unlike the other single-field
                // updates.
                workoutDao.updateFolderId(workoutId, System.currentTimeMillis(),folderId);
                return 0L;
            }
        }.execute();
    }
}
