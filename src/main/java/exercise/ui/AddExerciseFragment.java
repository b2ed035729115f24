/*
 * Fragment for the trailing page of the exercise pager, which follows all exercise pages. It
 * inflates the shared exercise edit layout, hides the form and keeps only a cancel button and a
 * done button. Both buttons hand control back to the hosting ExerciseAndGroupActivity, which does
 * the scrolling. The page position arrives through the arguments bundle that newInstance fills.
 */
package exercise.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupViewModel;
import com.ixvofen.exercisetimer.ui.workoutCreator2.exerciseAndGroup.ExerciseAndGroupActivity;

import app.config.AnalyticsTracker;
import fonts.FontLoader;

public class AddExerciseFragment extends Fragment {
    private static final String ARG_EXERCISE_POS = "arg_exercise_pos";
    AnalyticsTracker exerciseAdapter;
    MaterialButton cancelButton;
    MaterialButton confirmButton;
    ExerciseAndGroupViewModel viewModel;
    private int exercisePos;
    Typeface typeface;

    /**
     * Use this factory instead of the constructor, so the position is kept in the arguments bundle
     * and survives when the fragment is recreated.
     */
    public static AddExerciseFragment newInstance(int pos) {
        AddExerciseFragment fragment = new AddExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_EXERCISE_POS, pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached; the container only supplies layout params, and the fragment
        // machinery attaches the view.
        View rootView = inflater.inflate(R.layout.fragment_exercise_edit, container, false);
        // The last page holds only its two buttons; the form belongs to an exercise's own page.
        rootView.findViewById(R.id.exerciseForm).setVisibility(View.GONE);
        // Keyed to this fragment's own store rather than the activity's.
        viewModel = ViewModelProviders.of(this).get(ExerciseAndGroupViewModel.class);
        exerciseAdapter = new AnalyticsTracker(getContext());
        typeface = FontLoader.load(getContext());

        // Both button ids must exist in the inflated layout, or the listener calls throw
        // NullPointerException.
        cancelButton = rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an ExerciseAndGroupActivity host reacts; with any other host, or none, cancel
                // does nothing.
                if (getActivity() != null && getActivity() instanceof ExerciseAndGroupActivity) {
                    ((ExerciseAndGroupActivity) getActivity()).scrollToLastAfterAdd();
                }
            }
        });
        confirmButton = rootView.findViewById(R.id.button_done);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with cancel, done does nothing unless hosted by ExerciseAndGroupActivity.
                if (getActivity() != null && getActivity() instanceof ExerciseAndGroupActivity) {
                    ((ExerciseAndGroupActivity) getActivity()).scrollToLastAfterInsert();
                }
            }
        });

        // Without arguments, as with a plain constructor call, exercisePos keeps its default of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_EXERCISE_POS)) {
            exercisePos = getArguments().getInt(ARG_EXERCISE_POS);
        }
        return rootView;
    }
}
