package workouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.home.ItemAdapter;
import app.home.MainViewModel;
import app.model.workout.Workout;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;

/**
 * The Workouts tab: every workout of the user in one list; a tap opens the workout's overview.
 */
public class WorkoutsFragment extends Fragment {
    MainViewModel viewModel;
    ItemAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workouts, container, false);
        adapter = new ItemAdapter(getContext(), new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Workout item, int index, View v) {
                WorkoutActivity.start(getContext(), item.startTime);
            }

            @Override
            public void onItemLongClick(Workout item, int index, View v) {
            }
        });
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        viewModel.getRemoteLive().observe(getViewLifecycleOwner(), new Observer<List<Workout>>() {
            @Override
            public void onChanged(List<Workout> workouts) {
                adapter.setItems(workouts);
            }
        });
        return view;
    }
}
