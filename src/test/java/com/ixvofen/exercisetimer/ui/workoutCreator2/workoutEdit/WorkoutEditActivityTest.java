package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The workout editor: a new workout gets an exercise, and the saved workout holds it; a picked icon
 * is stored; a tapped exercise opens on its own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutEditActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void addsAnExerciseToANewWorkoutAndSavesIt() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        await(() -> activity.viewModel.currentWorkout() != null);
        long workoutId = activity.viewModel.workoutId;

        activity.findViewById(R.id.addExerciseButton).performClick();
        await(() -> activity.viewModel.currentWorkout().exercises.size() == 1);

        AtomicReference<Workout> saved = new AtomicReference<>();
        new WorkoutRepository(RuntimeEnvironment.getApplication()).getWorkoutAsync(workoutId, true, w -> saved.set((Workout) w));
        await(() -> saved.get() != null);
        assertEquals(1, saved.get().exercises.size());
        assertEquals(activity.getString(R.string.new_exercise), ((Exercise) saved.get().exercises.get(0)).getName());
    }

    /** Lays the list out around the row at the position and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedIconIsStored() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        await(() -> activity.viewModel.currentWorkout() != null);
        row(activity.findViewById(R.id.iconList), 2).performClick();

        WorkoutRepository workouts = new WorkoutRepository(RuntimeEnvironment.getApplication());
        AtomicReference<Workout> saved = new AtomicReference<>();
        await(() -> {
            if (saved.get() != null && saved.get().iconNumber == 2)
                return true;
            workouts.getWorkoutAsync(activity.viewModel.workoutId, false, w -> saved.set((Workout) w));
            return false;
        });
        assertEquals(0, saved.get().sortingId);
    }

    @Test
    public void tappedExerciseAfterAGroupOpensTheSecondPage() throws Exception {
        WorkoutEditActivity activity = Robolectric.buildActivity(WorkoutEditActivity.class).setup().get();
        await(() -> activity.viewModel.currentWorkout() != null);
        activity.viewModel.addTemplateItem(4, id -> { });
        await(() -> activity.viewModel.currentWorkout().exercises.size() == 1);
        activity.findViewById(R.id.addExerciseButton).performClick();
        // Rows: header, group start, its two steps, group end, the new exercise.
        await(() -> activity.viewModel.items.size() == 5);

        row(activity.exerciseList, 5).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("key_exercise_pos", -1));
    }
}
