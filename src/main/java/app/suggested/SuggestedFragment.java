/*
 * Shows the Discover screen: a horizontal tab strip above one vertical list whose adapter is
 * swapped between a plan list and a workout list. Tab clicks go to SuggestedViewModel.setTab, and
 * the view model answers through the listener set in onCreateView, which hands the data to
 * showPlans or showWorkouts. Each of those builds its adapter once, refills it and attaches it to
 * the shared list. Taps then open a plan screen, a paywall, or a shared workout that the view
 * model first stores locally before WorkoutActivity starts with its new id.
 */
package app.suggested;

import app.fitness.NamedRef;
import app.fitness.PlanGroup;
import app.fitness.SharedWorkout;
import app.model.workout.TrainingPlan;
import api.UserService;

import app.config.AnalyticsTracker;

import fonts.FontLoader;

import app.callback.SuccessCallback;

import dialogs.PaywallDialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.ExerciseLibrary.ExerciseLibraryActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.plans.PlanActivity;
import com.ixvofen.exercisetimer.ui.shareIntervalTimer.ShareIntervalTimerActivity;

import java.util.Arrays;
import java.util.List;

public class SuggestedFragment extends Fragment {

    SuggestedViewModel viewModel;
    RecyclerView mainList;
    /**
     * Static, so it is shared by all instances of the fragment, and it is rebuilt on each
     * onCreateView.
     */
    static List tabTitles;
    Typeface typeface;
    private RecyclerView categoryList;

    /**
     * Created in onCreateView and used only to record which plans are opened from the plan list.
     */
    AnalyticsTracker planStore;
    /**
     * Both adapters are built on first use and then reused, so switching tabs only changes which
     * one mainList shows.
     */
    SectionAdapter planAdapter;
    WorkoutListAdapter workoutAdapter;

    public SuggestedFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Records a screen view on attach. This is skipped when getActivity() is null or has no settings
        // store.
        super.onAttach(context);
        //Track
        if (getActivity() != null && ((MainMenuActivity) getActivity()).getSettingsStore() != null)
            ((MainMenuActivity) getActivity()).getSettingsStore().track("suggested screen");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggested, container, false);

        viewModel = ViewModelProviders.of(this).get(SuggestedViewModel.class);

        planStore = new AnalyticsTracker(getContext());

        //Load custom font
        typeface = FontLoader.getTypeface(getContext());

        mainList = view.findViewById(R.id.listMain);

        LinearLayoutManager mainLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mainList.setLayoutManager(mainLayoutManager);

        // Order matters here: a tab click passes the row position as the tab index, so plans,
        // exercises and workouts must sit at TAB_PLANS, TAB_LIBRARY and TAB_WORKOUTS.
        tabTitles = Arrays.asList(
                getString(R.string.title_plans),
                getString(R.string.title_exercises),
                getString(R.string.title_workouts)
        );


        categoryList = view.findViewById(R.id.categoryList);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);

        final SuggestedTabAdapter adapter = new SuggestedTabAdapter(getContext());
        // The library tab opens a separate screen and leaves both the highlighted tab and the
        // loaded list unchanged; any other index becomes the selected tab and reloads through the
        // view model.
        adapter.setListener(index -> {
            if (index == SuggestedViewModel.TAB_LIBRARY) {
                //Open library
                ExerciseLibraryActivity.startViewMode(getContext());
            } else {
                adapter.setSelectedIndex(index);
                //Load the data for the selected tab
                viewModel.setTab(index);
            }

        });
        categoryList.setAdapter(adapter);
        adapter.setItems(tabTitles);

        // Assigned before the setTab call at the end of this method, so the first plan load has a
        // receiver; the view model's load callbacks drop their results while listener is null.
        viewModel.listener = new SuggestedViewModel.SuggestedViewListener() {
            @Override
            public void onRefresh(boolean networkAvailable) {
                // networkAvailable is ignored here. Any reported failure starts a sync, but only
                // when getActivity() is a MainMenuActivity.
                if (getActivity() != null && getActivity() instanceof MainMenuActivity) {
                    ((MainMenuActivity) getActivity()).startSync();
                }
            }

            @Override
            public void onPlansLoaded(List plans, PlanGroup defaultPlan) {
                showPlans(plans, defaultPlan);
            }

            @Override
            public void onWorkoutsLoaded(List workouts, List categories) {
                showWorkouts(workouts, categories);
            }

            // Only indexes other than plans and workouts arrive here, and the list is left as it
            // is.
            @Override
            public void onUnknownTab() {

            }
        };

        //load plans by default

        viewModel.setTab(SuggestedViewModel.TAB_PLANS);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the interval timers for the selected category and the category list; it returns
     * early once the fragment has no context.
     */
    void showWorkouts(List workouts, List categories) {
        if (getContext() == null) return;
        if (workoutAdapter == null) {

            workoutAdapter = new WorkoutListAdapter(getContext(), new WorkoutListAdapter.WorkoutListener() {

                @Override
                public void onCategorySelected(NamedRef data, int position) {
                    // Picking a category stores it and reloads the workout tab, which ends in
                    // another call to this method with the timers for that category.
                    viewModel.setSelectedItem(data);
                }

                @Override
                public void onWorkoutLongClick(SharedWorkout workout, int position) {

                }

                @Override
                public void onAddClick() {
                    //Open the share interval timer screen
                    ShareIntervalTimerActivity.start(getContext());
                }

                @Override
                public void onWorkoutClick(SharedWorkout workout, int position) {
                    // Workouts without a share URL are ignored, since the local copy is fetched by
                    // that URL.
                    if (workout == null) return;
                    //Open the selected workout
                    String shareUrl = workout.workoutShareUrl;
                    if (shareUrl != null) {
                        openWorkout(shareUrl);
                    }
                }
            });
        }

        workoutAdapter.setCategories(categories);
        workoutAdapter.setWorkouts(workouts);

        // Setting the adapter every time swaps mainList back from the plan adapter when this tab
        // is shown again.
        mainList.setAdapter(workoutAdapter);
    }

    void showPlans(List plans, PlanGroup defaultPlan) {
        if (getContext() == null) return;
        //Plans Tab
        if (planAdapter == null) {
            planAdapter = new SectionAdapter(getContext(), new SectionAdapter.SectionListener() {
                @Override
                public void onExerciseClick(TrainingPlan item) {

                    //Track opened plan
                    planStore.trackOpenPlan(item.id);

                    // The open is tracked before this check, so blocked elite plans are counted
                    // too; non-elite plans, and any plan when UserService.isEnabled is true, open
                    // directly.
                    if (item.isElite && !UserService.isEnabled(getContext())) {
                        //Show paywall
                        new PaywallDialog(getContext(), 1).show();
                    } else {
                        //Open Plan directly
                        openPlan(item.id);
                    }
                }
            });
        }

        planAdapter.setData(plans, defaultPlan);

        mainList.setAdapter(planAdapter);
    }

    public void openPlan(long id) {
        if (getContext() == null) return;
        PlanActivity.startWithServerId(getContext(), id);
    }

    /**
     * Runs asynchronously: the view model fetches the workout, stores it, and only then starts
     * WorkoutActivity with the stored id; a failed fetch calls onRefresh instead and nothing
     * opens.
     */
    public void openWorkout(String workoutShareUrl) {
        viewModel.loadWorkoutId(workoutShareUrl, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long workoutId) {
                WorkoutActivity.startForResult(getActivity(), workoutId, 8456);
            }
        });
    }
}
