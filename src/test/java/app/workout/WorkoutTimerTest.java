/*
 * Runs WorkoutTimer on Robolectric's main looper and advances the clock to check step order, the
 * end of the workout and pausing. start builds a two-lap workout of A, a two-lap group of B and R,
 * and C, starts the timer and clears the record. The Recorder listener adds the current exercise's
 * name on every onStateUpdated and sets finished on onFinished.
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.model.workout.Exercise;
import app.model.workout.Workout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkoutTimerTest {

    /**
     * Filled by the inner Recorder, and each test gets a new instance, so each test sees its own
     * list.
     */
    private final List<String> steps = new ArrayList<>();
    private boolean finished;

    private static Exercise step(String name, int seconds, boolean rest) {
        Exercise e = new Exercise();
        e.setName(name);
        e.duration = seconds;
        e.isRest = rest;
        return e;
    }

    /** Warm-up A 3 s, a group of B 2 s and rest R 1 s repeated twice, then C 2 s; two laps. */
    private WorkoutTimer start() {
        Workout workout = new Workout();
        workout.laps = 2;
        Exercise group = step("G", 0, false);
        group.isGroup = true;
        group.laps = 2;
        group.children.add(step("B", 2, false));
        group.children.add(step("R", 1, true));
        workout.exercises.add(step("A", 3, false));
        workout.exercises.add(group);
        workout.exercises.add(step("C", 2, false));
        WorkoutTimer timer = new WorkoutTimer(workout, new Recorder(), false);
        // The timer begins paused, so this first toggle starts it, as pauseKeepsRemainingTime
        // shows by finding it paused after one more toggle.
        timer.togglePause();
        // Cleared after the start so only updates from running are kept, which is why A is missing
        // from the front of the expected order.
        steps.clear();
        return timer;
    }

    @Test
    public void runsGroupsAndLapsInOrder() {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        // One lap lasts 3 + 2 × (2 + 1) + 2 = 11 s, so 22 s fits in the 30 s; A's first update
        // came before the clear, and lap two begins again with A.
        assertEquals(Arrays.asList("B", "R", "B", "R", "C", "A", "B", "R", "B", "R", "C"), steps);
        assertTrue(finished);
    }

    @Test
    public void pauseKeepsRemainingTime() {
        WorkoutTimer timer = start();
        // At 1.5 s A still has 1.5 s left, and pausing here must hold that through the 10 s that
        // follow, with getRemainingStepSeconds reporting it as 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        timer.togglePause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(timer.isPaused());
        assertEquals("A", timer.getCurrentExercise().getName());
        assertEquals(2, timer.getRemainingStepSeconds());

        timer.togglePause();
        // Two seconds after resuming, A's remaining 1.5 s has passed and the group's first child B
        // is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("B", timer.getCurrentExercise().getName());
    }

    private class Recorder implements WorkoutListener {
        /**
         * Only onStateUpdated and onFinished record anything, and the other callbacks are left
         * empty.
         */
        public void onUpdate(int state, WorkoutTimer timer, boolean fromRefresh, boolean previewDrawn) {}
        public void onCountdown(WorkoutTimer timer, int remaining) {}
        public void onStepEnd(WorkoutTimer timer) {}
        public void onHalfway(WorkoutTimer timer) {}
        public void onAttach(WorkoutTimer timer) {}
        public void onStateUpdated(WorkoutTimer timer, boolean forceUpdate) {
            steps.add(timer.getCurrentExercise().getName());
        }
        public void onSetChanged(int setIndex) {}
        public void onFinished(boolean skipAll) {
            finished = true;
        }
        public void onRestTick() {}
    }
}
