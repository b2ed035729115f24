/*
 * Keeps the workouts of one folder for the sort screen. loadWorkouts stores the folder id, and
 * reload fetches that folder's workouts, replaces the list and passes it to the single observer.
 * The adapter reads this same list through getWorkouts. Drags reorder it in place, and saveOrder
 * sends the current order to the repository. Setting the observer triggers no load.
 */
package sorting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.SuccessCallback;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

/**
 * The workouts of one folder (or of the top level, folder null) in their order. Rows are moved in
 * memory; saveOrder writes the order back.
 */
public class SortWorkoutsViewModel extends AndroidViewModel {
    WorkoutRepository repository;
    List<Workout> workouts = new ArrayList<>();
    Long folderId;
    SuccessCallback<List<Workout>> observer;

    public SortWorkoutsViewModel(@NonNull Application application) {
        super(application);
        repository = new WorkoutRepository(application);
    }

    public void observeWorkouts(SuccessCallback<List<Workout>> observer) {
        this.observer = observer;
    }

    public void loadWorkouts(Long folderId) {
        this.folderId = folderId;
        reload();
    }

    public void reload() {
        repository.loadWorkoutsByFolder(folderId, new SuccessCallback<List<Workout>>() {
            @Override
            public void onSuccess(List<Workout> result) {
                // A null result becomes an empty list, so getWorkouts never returns null.
                workouts = result != null ? result : new ArrayList<Workout>();
                if (observer != null) observer.onSuccess(workouts);
            }
        });
    }

    public List<Workout> getWorkouts() {
        return workouts;
    }

    public void moveWorkout(int from, int to) {
        // Only the two rows change places. For neighbouring rows, as in a one-step drag, this is
        // the same as moving the row.
        Collections.swap(workouts, from, to);
    }

    public void saveOrder() {
        // No callback is passed, so nothing is told when the save completes.
        repository.saveWorkoutOrder(workouts, null);
    }
}
