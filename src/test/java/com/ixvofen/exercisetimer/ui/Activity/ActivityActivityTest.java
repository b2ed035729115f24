package com.ixvofen.exercisetimer.ui.Activity;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.model.workout.Exercise;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.ForegroundService;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The timer screen opened on a saved workout, as WorkoutActivity's start button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    private static Exercise exercise(String name, int seconds) {
        Exercise e = new Exercise();
        e.setName(name);
        e.duration = seconds;
        return e;
    }

    @Test
    public void savedWorkoutRunsToNextStepAndPauses() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Workout workout = new Workout();
        workout.setName("Morning");
        workout.laps = 1;
        workout.exercises.add(exercise("Squats", 5));
        workout.exercises.add(exercise("Plank", 20));
        Long[] id = new Long[1];
        new WorkoutRepository(app).insertWorkout(workout, saved -> id[0] = (Long) saved);
        await(() -> id[0] != null);

        // The screen binds the timer's notification service; Robolectric hands over its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ForegroundService.class),
                Robolectric.buildService(ForegroundService.class).create().get().onBind(null));
        Intent intent = new Intent(app, ActivityActivity.class).putExtra("key_workout_id", id[0]);
        ActivityActivity screen = Robolectric.buildActivity(ActivityActivity.class, intent).setup().get();
        await(() -> screen.viewModel.timer != null);
        WorkoutViewModel viewModel = screen.viewModel;
        TextView upNext = screen.findViewById(R.id.currentExerciseText);
        assertEquals("Squats", viewModel.timer.getCurrentExercise().getName());
        assertEquals("Plank", upNext.getText().toString());

        // The timer counts from the screen's opening; Squats lasts 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Plank", viewModel.timer.getCurrentExercise().getName());
        assertEquals(app.getString(R.string.finished), upNext.getText().toString());

        screen.findViewById(R.id.startBtn).performClick();
        int left = viewModel.timer.getRemainingStepSeconds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(viewModel.timer.isPaused());
        assertEquals(left, viewModel.timer.getRemainingStepSeconds());
    }
}
