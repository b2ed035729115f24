package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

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

/** The workout editor: a new workout gets an exercise, and the saved workout holds it. */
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
}
