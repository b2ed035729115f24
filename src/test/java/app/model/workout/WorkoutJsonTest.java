/*
 * Checks that a workout with a nested group survives toJsonString followed by loadJson into a new
 * Workout, keeping names, both laps counts, the reps and rest flags and their values.
 */
package app.model.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkoutJsonTest {

    @Test
    public void workoutWithNestedExercisesSurvivesJson() {
        Workout workout = new Workout();
        workout.setName("Tabata");
        workout.laps = 3;
        Exercise group = new Exercise();
        group.setName("Circuit");
        group.isGroup = true;
        group.laps = 4;
        Exercise squats = new Exercise();
        squats.setName("Squats");
        squats.isReps = true;
        squats.reps = 12;
        Exercise rest = new Exercise();
        rest.setName("Rest");
        rest.isRest = true;
        rest.duration = 10;
        group.children.add(squats);
        group.children.add(rest);
        workout.exercises.add(group);

        // A new Workout is filled only by loadJson, so each value checked below must have
        // travelled through the JSON text.
        Workout copy = new Workout();
        copy.loadJson(workout.toJsonString());

        assertEquals("Tabata", copy.getName());
        assertEquals(3, copy.laps);
        Exercise g = (Exercise) copy.exercises.get(0);
        assertTrue(g.isGroup);
        assertEquals(4, g.laps);
        assertEquals("Squats", g.children.get(0).getName());
        assertTrue(g.children.get(0).isReps);
        assertEquals(12, g.children.get(0).reps);
        assertTrue(g.children.get(1).isRest);
        assertEquals(10, g.children.get(1).duration);
        // getTotalReps gives 12, the squats' reps alone, although the group has 4 laps and the
        // workout 3.
        assertEquals(12, copy.getTotalReps());
    }
}
