package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.MyRoomDatabase;
import com.ixvofen.exercisetimer.R;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The workout editor: a new workout gets an exercise, and the saved workout holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutEditActivityTest {

    /** Runs the main looper until the condition holds; repositories answer from worker threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void closeDatabase() {
        if (MyRoomDatabase.instance != null) {
            MyRoomDatabase.instance.close();
            MyRoomDatabase.instance = null;
        }
    }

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
