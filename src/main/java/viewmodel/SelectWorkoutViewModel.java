package viewmodel;

import app.callback.SuccessCallback;
import app.sync.WorkoutRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Workouts offered by SelectWorkoutActivity, filtered by a name query. Each new query runs a
 * search and hands the result to the observer.
 */
public class SelectWorkoutViewModel extends AndroidViewModel {
    private final WorkoutRepository workoutRepository;
    private String query = "";
    private SuccessCallback observer;

    public SelectWorkoutViewModel(Application application) {
        super(application);
        workoutRepository = new WorkoutRepository(application);
    }

    public void setSearchQuery(String query) {
        this.query = query;
        search();
    }

    public void observeWorkouts(SuccessCallback observer) {
        this.observer = observer;
        search();
    }

    private void search() {
        if (observer == null)
            return;
        workoutRepository.searchWorkouts(query, observer);
    }
}
