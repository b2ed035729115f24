/*
 * Shows every workout of the user in a RecyclerView through ItemAdapter. The list and the
 * repository are set up in onCreateView. onResume then loads the workouts and hands them to the
 * adapter, so the list is fetched again each time the fragment resumes. The result goes to the
 * adapter through ThreadUtils.runOnMainThread, so the adapter changes on the main thread whichever
 * thread the callback runs on.
 */
package workouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;
import app.home.ItemAdapter;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;

/**
 * The Workouts tab: every workout of the user in one list; a tap opens the workout's overview.
 */
public class WorkoutsFragment extends Fragment {
    WorkoutRepository repository;
    ItemAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workouts, container, false);
        adapter = new ItemAdapter(getContext(), new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Workout item, int index, View v) {
                // The workout's startTime is what identifies it to WorkoutActivity.
                WorkoutActivity.start(getContext(), item.startTime);
            }

            // A long press does nothing.
            @Override
            public void onItemLongClick(Workout item, int index, View v) {
            }
        });
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        // Created here because onResume, which runs after onCreateView, uses it.
        repository = new WorkoutRepository(requireActivity().getApplication());
        return view;
    }

    /**
     * Reloads every workout, in folders or not, each time the tab shows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        repository.loadWorkouts(false, new SuccessCallback<List<Workout>>() {
            @Override
            public void onSuccess(List<Workout> workouts) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // setItems receives the whole result each time.
                        adapter.setItems(workouts);
                    }
                });
            }
        });
    }
}
