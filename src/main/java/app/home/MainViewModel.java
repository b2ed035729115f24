/*
 * Backs the home screen: it owns the repositories and services and pushes their asynchronous
 * results to a single ScreenCallback. The screen calls setCallback and then loadData. loadData
 * requests weekly stats, folders, the cached user and the coach config, and it subscribes to the
 * SyncManager singleton when an API key is present. Workouts and plans are exposed instead as
 * LiveData created once in the constructor. Folder and sync-state results are kept in items and
 * mode for hasItems and duplicate-state checks, and release drops the sync listener.
 */
package app.home;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.CoachState;
import app.fitness.Folder;
import app.fitness.User;
import app.fitness.WorkoutStats;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.CoachLoader;
import app.sync.FolderManager;
import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;
import app.drasalia.HistorySyncer;
import app.drasalia.SyncManager;

import api.PlanShareService;
import api.UserService;
import api.WorkoutShareService;

import java.util.List;

public class MainViewModel extends AndroidViewModel {

    /**
     * Both LiveData fields are obtained once, so every observer shares the same streams for the
     * ViewModel's lifetime.
     */
    private final LiveData<List<Workout>> remoteLive;
    private final LiveData<List<TrainingPlan>> localLive;

    public interface ScreenCallback {
        void showConfig(CoachState config);
        void showStatus(User user);
        void showMode(int mode);
        void showMedia(WorkoutStats stats);
        void showItems(List<Folder> items);
        void showError(String error);


    }

    /**
     * Must be set before loadData, because observeStatus and the sync listener call it without a
     * null check; the other result handlers skip a null callback.
     */
    ScreenCallback callback;

    /**
     * Starting at STATE_SUCCESS means an initial STATE_SUCCESS report counts as no change and is
     * not forwarded.
     */
    int mode = SyncManager.STATE_SUCCESS;
    CoachState config;
    CoachLoader configRepo;
    private WorkoutRepository remoteRepo;
    private PlanRepository historyRepo;
    private WorkoutHistoryRepository mediaRepo;
    HistorySyncer syncer;
    /**
     * The last folder list delivered by loadItems; null until the first load that returns data.
     */
    List<Folder> items;
    private FolderManager itemRepo;
    PlanShareService analytics;
    WorkoutShareService tracker;
    UserService network;
    SyncManager manager;

    public MainViewModel(Application application) {
        super(application);
        configRepo = new CoachLoader(application);
        remoteRepo = new WorkoutRepository(application);
        historyRepo = new PlanRepository(application);
        mediaRepo = new WorkoutHistoryRepository(application);
        syncer = new HistorySyncer(application);
        itemRepo = new FolderManager(application);
        analytics = new PlanShareService(application);
        tracker = new WorkoutShareService(application);
        network = new UserService(application);
        manager = SyncManager.getInstance(application);
        remoteLive = remoteRepo.observeWorkout(null);
        localLive = historyRepo.getLivePlans();
    }

    public void observeHistory(SuccessCallback<Long> cb) {
        historyRepo.countPlans(cb);
    }

    public void updateItem(Folder item) {
        // On success the folder list is reloaded so showItems reflects the pushed change; on
        // failure the error text goes to the screen if a callback is set.
        itemRepo.pushFolder(item, new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                onDone(obj);
            }

            private void onDone(Boolean obj) {
                loadItems();
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.showError(error);
                }
            }
        });
    }

    public void removeHistory(long id) {
        // No completion callback is passed for this call or the next two.
        historyRepo.deletePlan(id, null);
    }

    public void deleteRemote(long id) {
        remoteRepo.deleteWorkout(id, null);
    }

    public void fetchItem(long id) {

        remoteRepo.duplicateWorkoutAsync(id, null);
    }

    public LiveData<List<TrainingPlan>> getLocalLive() {
        return localLive;
    }

    public LiveData<List<Workout>> getRemoteLive() {
        return remoteLive;
    }

    public boolean hasItems() {
        // Without an API key folders are never loaded, so this reports false even if an older list
        // is still held.
        if (UserService.hasApiKey(getApplication()) == false) {
            return false;
        }

        if (items == null) return false;
        if (items.size() > 0) return true;
        return false;
    }

    public void loadData() {

        refreshMedia();

        loadItems();

        observeStatus();

        loadConfig();

        // The sync listener is registered only when there is an API key. The shared SyncManager
        // holds this ViewModel's listener until release clears it.
        if(UserService.hasApiKey(getApplication())) {

            // observe sync state
            manager.setListener(new SyncManager.SyncListener() {
                @Override
                public void onSyncResult(boolean result) {

                }

                @Override
                public void onStateChanged(int state) {
                    // Repeated reports of the same state are dropped. A new state is stored in
                    // mode and forwarded only while the API key still exists.
                    if (MainViewModel.this.mode == state) return;
                    MainViewModel.this.mode = state;
                    if (UserService.hasApiKey(getApplication())) {
                        callback.showMode(state);
                    }
                }

                @Override
                public void onFailure(String error) {


                }
            });

        }

    }

    /**
     * Clears the listener on the SyncManager singleton, which would otherwise keep holding this
     * ViewModel's anonymous listener.
     */
    public void release() {
        if (manager != null) {
            manager.clearListener();
        }
    }

    public void refreshMedia() {
        // one week in milliseconds
        mediaRepo.getStatsSince(604800000, new SuccessCallback<Resource<WorkoutStats>>() {
            @Override
            public void onSuccess(Resource<WorkoutStats> result) {
                if (result == null) return;
                if (result.data != null) {
                    if (callback != null) {
                        callback.showMedia(result.data);
                    }
                }
            }
        });
    }

    public void loadConfig() {
        configRepo.load(false, new SuccessCallback<Resource<CoachState>>() {

            @Override
            public void onSuccess(Resource<CoachState> result) {
                if (result == null) return;
                if (result.data != null) {
                    MainViewModel.this.config = result.data;
                    if (callback != null)
                        callback.showConfig(result.data);
                }
            }


        });
    }

    public void loadItems() {

        // Folders need an API key; without one, items keeps its old value and showItems is not
        // called.
        if (!UserService.hasApiKey(getApplication())) return;

        itemRepo.loadChildFolders(null, new SuccessCallback<Resource<List<Folder>>>() {

            @Override
            public void onSuccess(Resource<List<Folder>> result) {
                if (result == null) return;
                if (result.data != null) {
                    MainViewModel.this.items = result.data;
                    if (MainViewModel.this.callback != null) {
                        MainViewModel.this.callback.showItems(result.data);
                    }
                }
            }
        });
    }

    public void observeStatus() {

        UserService.UserCallback cb = new UserService.UserCallback() {

            @Override
            public void onFailure(String error) {


                callback.showError(error);
            }

            @Override
            public void onSuccess(User user) {
                callback.showStatus(user);
            }

        };

        network.getCachedUser(cb);

    }

    public void setCallback(ScreenCallback callback) {
        this.callback = callback;
    }

    public void loadHistoryItem(long id, FailureCallback<String> callback) {
        // The plan is looked up first and then passed to PlanShareService.shareLink tagged
        // "main-screen"; the caller's callback receives only the share result.
        historyRepo.findPlan(id, true, true, new SuccessCallback<TrainingPlan>() {

            @Override
            public void onSuccess(TrainingPlan plan) {
                analytics.shareLink(plan, "main-screen", callback);
            }

        });
    }

    public void loadRemoteDetail(long id, FailureCallback<String> cb) {
        // The same two steps as loadHistoryItem, but for a workout passed to
        // WorkoutShareService.shareWorkout.
        remoteRepo.getWorkoutAsync(id, true, new SuccessCallback<Workout>() {

            @Override
            public void onSuccess(Workout obj) {
                tracker.shareWorkout(obj, "main-screen", cb);
            }

        });
    }




    /**
     * Hands off to HistorySyncer.sendWorkoutsToWatch; no result comes back to the screen.
     */
    public void sync() {
        syncer.sendWorkoutsToWatch();
    }
}
