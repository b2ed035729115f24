/*
 * Loads the data for the current Discover tab and pushes it to one SuggestedViewListener. setTab
 * and setSelectedItem store their value and call refresh, which picks the load by currentTab:
 * suggestion groups for plans, or categories followed by the interval timers of the selected
 * category for workouts. Results are cached in fields and are delivered only if currentTab still
 * matches when the asynchronous callback returns. Missing data or an error status is reported
 * through onRefresh along with the current network state.
 */
package app.suggested;

import app.fitness.NamedRef;
import app.fitness.PlanGroup;
import app.fitness.SharedWorkout;

import app.core.Resource;
import app.core.Status2;

import api.ApiClient;
import api.WorkoutShareService;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;

import app.model.workout.Workout;

import app.sync.IntervalTimerRepository;
import app.sync.SuggestionRepository;
import app.sync.WorkoutRepository;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;

public class SuggestedViewModel extends AndroidViewModel {


    /**
     * These values must equal the row positions in the fragment's tab strip, because clicks pass
     * the position as the tab index.
     */
    public static int TAB_PLANS = 0;
    public static int TAB_LIBRARY = 1;
    public static int TAB_WORKOUTS = 2;

    //stores vars
    public List plans;
    public PlanGroup defaultPlan;
    /**
     * Holds the category list from loadWorkouts, not workouts; filteredPlans holds the interval
     * timers of the selected category.
     */
    public List workouts;
    List filteredPlans;

    WorkoutRepository syncRepo;

    WorkoutShareService exerciseRepo;
    private SuggestionRepository planRepo;
    NamedRef selectedItem;
    IntervalTimerRepository workoutRepo;

    public int currentTab = TAB_PLANS;

    public SuggestedViewModel(@NonNull Application application) {
        super(application);

        planRepo = new SuggestionRepository(application);
        workoutRepo = new IntervalTimerRepository(application);
        exerciseRepo = new WorkoutShareService(application);

        syncRepo = new WorkoutRepository(application);
    }

    public SuggestedViewListener listener;

    /**
     * Fetches the shared workout, replaces the local copy through resetAndInsertWorkout and passes
     * the stored id to callback. On failure callback is never called, and listener, which must be
     * set, gets onRefresh.
     */
    public void loadWorkoutId(String shareUrl, SuccessCallback callback) {
        exerciseRepo.fetchSharedWorkout(shareUrl, new FailureCallback<Workout>() {
            @Override
            public void onFailure(String string) {
                listener.onRefresh(ApiClient.isNetworkAvailable(getApplication()));
            }

            @Override
            public void onSuccess(Workout workout) {
                //Store the workout
                syncRepo.resetAndInsertWorkout(workout, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long resource) {
                        //Pass back the id of the new workout
                        callback.onSuccess(resource);
                    }
                });
            }
        });
    }

    public interface SuggestedViewListener {
        void onWorkoutsLoaded(List workouts, List categories);

        void onPlansLoaded(List coachPlans, PlanGroup defaultPlan);

        void onUnknownTab();

        void onRefresh(boolean networkAvailable);
    }

    public void refresh() {
        if (currentTab == TAB_PLANS) {
            loadDefaultPlan();
        } else if (currentTab == TAB_WORKOUTS) {
            loadWorkouts();
        } else {
            // Here listener is used without a null check, so a listener must be set before refresh
            // runs with any other tab index.
            listener.onUnknownTab();
        }
    }

    public void setSelectedItem(NamedRef data) {
        this.selectedItem = data;
        refresh();
    }

    public void setTab(int tabIndex) {
        currentTab = tabIndex;
        refresh();
    }

    public void loadWorkouts() {
        // Categories are loaded before the timers so that both can be delivered together in one
        // onWorkoutsLoaded call.
        workoutRepo.getIntervalCategories(false, new SuccessCallback<Resource<List<NamedRef>>>() {
            @Override
            public void onSuccess(Resource<List<NamedRef>> resource) {
                if (resource == null || resource.data == null) {
                    if (listener != null) {
                        listener.onRefresh(ApiClient.isNetworkAvailable(getApplication()));
                    }
                    return;
                }
                workouts = resource.data;
                loadPlans();
            }
        });
    }

    public void loadPlans() {
        Long selectedCategoryId = null;
        if (selectedItem != null) {
            selectedCategoryId = selectedItem.id;
        }
        // A null selectedItem passes null as the category id.
        workoutRepo.getIntervalTimers(false, selectedCategoryId, new SuccessCallback<Resource<List<SharedWorkout>>>() {
            @Override
            public void onSuccess(Resource<List<SharedWorkout>> resource) {
                // An error status is reported but does not stop delivery: if the error resource
                // still carries data, that data is shown.
                if (listener != null && resource.status == Status2.ERROR) {
                    listener.onRefresh(ApiClient.isNetworkAvailable(getApplication()));
                }
                if (resource.data == null) {
                    //Returning if no data
                    return;
                }
                filteredPlans = resource.data;
                // Results that arrive after the user has switched tabs are cached but not shown.
                if (currentTab != TAB_WORKOUTS) {
                    return;
                }

                if (listener != null) {
                    listener.onWorkoutsLoaded(filteredPlans, workouts);
                }
            }
        });
    }

    public void loadDefaultPlan() {
        planRepo.loadSuggestions(new SuccessCallback<Resource<List<PlanGroup>>>() {
            @Override
            public void onSuccess(Resource<List<PlanGroup>> resource) {
                if (resource == null || resource.data == null) {
                    if (listener != null) {
                        listener.onRefresh(ApiClient.isNetworkAvailable(getApplication()));
                    }
                    return;
                }
                plans = resource.data;
                //Split out default plan into its own field
                for (int i = 0; i < plans.size(); i++) {
                    PlanGroup plan = (PlanGroup) plans.get(i);
                    if (plan.type == 1) {
                        defaultPlan = (PlanGroup) plans.get(i);
                        plans.remove(i);
                        break;
                    }
                }

                if (currentTab != TAB_PLANS) {
                    return;
                }

                if (listener != null) {
                    listener.onPlansLoaded(plans, defaultPlan);
                }
            }
        });
    }

}
