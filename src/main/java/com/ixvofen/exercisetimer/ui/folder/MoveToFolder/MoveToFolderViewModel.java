/*
 * Moves one workout to another folder and supplies the folder list for choosing the target.
 * setWorkoutId stores the id and at once starts loading folders, so the listener must already be
 * set; both results come back through MoveToFolderListener.
 */
package com.ixvofen.exercisetimer.ui.folder.MoveToFolder;

import app.fitness.Folder;

import app.core.Resource;

import app.sync.FolderManager;
import app.sync.WorkoutRepository;

import app.callback.SuccessCallback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;

public class MoveToFolderViewModel extends AndroidViewModel {
    FolderManager folderRepository;
    WorkoutRepository workoutRepository;
    long workoutId;
    public MoveToFolderListener listener;

    public MoveToFolderViewModel(@NonNull Application application) {
        super(application);
        folderRepository = new FolderManager(application);
        workoutRepository = new WorkoutRepository(application);
    }


    public void setWorkoutId(long workoutId){
        this.workoutId=workoutId;
        loadFolders();
    }

    /**
     * A null folderId goes to the repository as is, and the activity uses it for the top level;
     * the listener hears only of success.
     */
    public void moveWorkout(Long folderId){
        workoutRepository.moveWorkoutToFolder(workoutId, folderId, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                listener.onMoved();
            }
        });
    }

    public void loadFolders(){
        folderRepository.loadFolders(new SuccessCallback<Resource<List<Folder>>>() {
            @Override
            public void onSuccess(Resource<List<Folder>> data) {
                // A null list is dropped without notifying, which leaves the screen with only the
                // all-workouts row.
                if(data.data==null){
                    return;
                }

                listener.onFoldersLoaded(data.data);
            }
        });
    }

    public interface MoveToFolderListener {
        public void onMoved();
        public void onFoldersLoaded(List<Folder> folders);
    }
}
