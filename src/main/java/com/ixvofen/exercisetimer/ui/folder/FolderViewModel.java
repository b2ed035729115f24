/*
 * Holds the state of one open folder screen, namely its id, the last loaded Folder and a LiveData
 * of its workouts, and turns screen actions into repository calls. loadFolder must come first: it
 * sets folderId, creates the workouts LiveData and fetches the Folder that updateFolder and
 * deleteFolder later rely on. Results arrive asynchronously through FolderViewModelListener, which
 * the screen must set beforehand because the callbacks call it without a null check. Deleting is a
 * chain of three asynchronous steps, and each step starts from the previous one's success
 * callback.
 */
package com.ixvofen.exercisetimer.ui.folder;

import app.model.workout.Workout;

import app.fitness.Folder;

import app.core.Resource;
import app.core.Status2;

import app.sync.FolderManager;
import app.sync.WorkoutRepository;

import api.WorkoutShareService;

import app.callback.SuccessCallback;
import app.callback.FailureCallback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class FolderViewModel extends AndroidViewModel {

    private WorkoutRepository workoutRepository;
    Folder folder;
    FolderManager folderRepository;
    WorkoutShareService exerciseRepository;
    /**
     * Zero until loadFolder runs; addFolder and addWorkout use it as the parent of new items.
     */
    long folderId;
    public FolderViewModelListener listener;
    /**
     * Null until loadFolder assigns it.
     */
    private LiveData<List<Workout>> workouts;

    public FolderViewModel(@NonNull Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
        folderRepository = new FolderManager(application);
        exerciseRepository = new WorkoutShareService(application);
    }

    /**
     * Makes the new folder a child of the current one and reloads the current folder once the push
     * succeeds.
     */
    public void addFolder(Folder folder) {
        folder.parentFolderId = folderId;
        folderRepository.pushFolder(folder, new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                refreshFolder();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void deleteFolder() {
        // Needs a Folder cached by refreshFolder, because the last step reads folder.id.
        if (folder == null) {
            return;
        }

        // remove the workouts of the loaded folders first, then the folder itself
        folderRepository.loadDescendantIds(folderId, new SuccessCallback<Resource<List<Long>>>() {
            @Override
            public void onSuccess(Resource<List<Long>> data) {
                // An error status goes to the listener; any other non-success status or a null id
                // list ends the chain without notifying anyone.
                if (data.status == Status2.ERROR) {
                    listener.onError(data.message);
                    return;
                }

                if (data.data == null
                        || data.status != Status2.SUCCESS) {
                    return;
                }

                // Deletes the workouts for every id the descendant lookup returned; the Long
                // result is ignored and only success moves on.
                workoutRepository.deleteWorkoutsByFolder(data.data, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        folderRepository.syncFolderTree(folder.id, new FailureCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                listener.onFolderDeleted();
                            }

                            @Override
                            public void onFailure(String error) {
                                listener.onError(error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Passes no callback, so completion is not reported.
     */
    public void deleteWorkout(long workoutId) {
        workoutRepository.deleteWorkout(workoutId, null);
    }

    public void resetWorkout(long workoutId) {
        // Hands the id to duplicateWorkoutAsync with no callback, so completion is not reported.
        workoutRepository.duplicateWorkoutAsync(workoutId, null);
    }

    /**
     * Writes the values into the cached Folder, which must already be loaded, then persists it;
     * success reloads the folder and failure goes to the listener.
     */
    public void updateFolder(String name, int color) {
        folder.name = name;
        folder.color = color;
        folderRepository.updateFolder(folder, new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                refreshFolder();
            }

            @Override
            public void onFailure(String error) {
                listener.onError(error);
            }
        });
    }

    public LiveData<List<Workout>> getWorkouts() {
        return workouts;
    }

    /**
     * Calling this again creates a new LiveData, so observers of an earlier getWorkouts() result
     * stay attached to the previous one.
     */
    public void loadFolder(long folderId) {
        this.folderId = folderId;
        workouts = workoutRepository.observeWorkout(folderId);
        refreshFolder();
    }

    /**
     * Builds an empty, visible workout in the current folder with both timestamps set to now and
     * lastSynced 0, gives it a fresh uuid and inserts it, passing the caller's callback straight
     * through.
     */
    public void addWorkout(SuccessCallback callback) {
        Workout workout = new Workout();
        workout.dateUpdated = System.currentTimeMillis();
        workout.dateCreated = System.currentTimeMillis();
        workout.lastSynced = 0;
        workout.folderId = folderId;
        workout.isVisible = true;
        workout.regenerateUuid();
        workoutRepository.insertWorkout(workout, callback);
    }

    public void refreshFolder() {
        folderRepository.loadFolder(folderId, new SuccessCallback<Resource<Folder>>() {
            @Override
            public void onSuccess(Resource<Folder> data) {
                // A null Folder is ignored, which keeps the previous cached folder and sends no
                // notification; the status is not checked.
                if (data.data == null) {
                    return;
                }
                // Cached for updateFolder and deleteFolder.
                folder = data.data;
                listener.onFolderLoaded(data.data);
            }
        });
    }

    public interface FolderViewModelListener {
        public void onError(String error);

        public void onFolderLoaded(Folder folder);

        public void onFolderDeleted();
    }

}
