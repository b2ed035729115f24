/*
 * Loads one of two lists and hands it to `listener`, chosen by `showingWorkouts`. When the flag is
 * true, all plans come from `PlanRepository` (held in `workoutRepo`) and go to `onWorkoutsLoaded`.
 * When it is false, `WorkoutRepository` (held in `planRepo`) is searched with the query and the
 * result goes to `onPlansLoaded`. `listener` must be set before a result arrives.
 */
package com.ixvofen.exercisetimer.ui.Profile.selectPlanOrWorkout;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.callback.SuccessCallback;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;

import java.util.List;

public class PlanWorkoutViewModel extends AndroidViewModel {
    /**
     * The field names are crossed with their types: `planRepo` is the workout repository and
     * `workoutRepo` is the plan repository.
     */
    private WorkoutRepository planRepo;
    private PlanRepository workoutRepo;
    private boolean showingWorkouts = false;
    public interface ResultsListener {
        void onWorkoutsLoaded(List workouts);
        void onPlansLoaded(List workouts);
    }
    public ResultsListener listener;
    private List workoutList;
    private List planList;

    public PlanWorkoutViewModel(Application application) {
        super(application);
        planRepo=new WorkoutRepository(application);
        workoutRepo=new PlanRepository(application);
    }

    /**
     * The query is used only in search mode; with `showingWorkouts` true every plan is loaded and
     * the text is ignored.
     */
    public void loadItems(String query) {
        if (showingWorkouts) {
            workoutRepo.loadAllPlans(new SuccessCallback<List>() {
                @Override
                public void onSuccess(List result) {
                    // The last result of each kind is kept in its own field, separate from what
                    // the listener receives.
                    workoutList=result;
                    listener.onWorkoutsLoaded(result);
                }
            });
        } else {
            planRepo.searchWorkouts(query, new SuccessCallback<List>() {
                @Override
                public void onSuccess(List result) {
                    planList=result;
                    listener.onPlansLoaded(result);
                }
            });
        }
    }

    /**
     * Sets the mode and reloads with an empty query, so a search typed in the other mode is not
     * carried over.
     */
    public void switchToWorkouts() {
        showingWorkouts = true;
        loadItems("");
    }

    public void switchToPlans() {
        showingWorkouts = false;
        loadItems("");
    }


}
