/*
 * Checks WorkoutFlattener's two ways of turning a workout's exercise tree into flat rows, and that
 * grouped rows fold back into the tree through expandSteps. workoutWithGroup builds Warm-up, a
 * three-lap Circuit group of Push-ups and Rest, and Stretch. MODE_SETS repeats the group's
 * children once per lap, and MODE_GROUPED frames them with a start row and an end row.
 */
package app.drasalia;

import static org.junit.Assert.assertEquals;

import app.model.workout.Exercise;
import app.model.workout.Workout;

import items.ExerciseItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WorkoutFlattenerTest {

    static Exercise exercise(String name) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        return exercise;
    }

    static Workout workoutWithGroup() {
        Exercise group = exercise("Circuit");
        group.isGroup = true;
        group.laps = 3;
        group.children = new ArrayList<>(Arrays.asList(exercise("Push-ups"), exercise("Rest")));
        Workout workout = new Workout();
        workout.exercises = new ArrayList<>(Arrays.asList(exercise("Warm-up"), group, exercise("Stretch")));
        return workout;
    }

    @Test
    public void setsModeRepeatsAGroupOncePerLap() {
        // Rows run 0 Warm-up, 1–2 lap one, 3–4 lap two, 5–6 lap three, 7 Stretch, which is why row
        // 3 is Push-ups and row 6 is Rest.
        List rows = new WorkoutFlattener().flatten(workoutWithGroup(), WorkoutFlattener.MODE_SETS);
        // Warm-up, 3 laps of (push-ups, rest), stretch.
        assertEquals(8, rows.size());
        assertEquals("Push-ups", ((ExerciseItem) rows.get(3)).exercise.getName());
        assertEquals("Rest", ((ExerciseItem) rows.get(6)).exercise.getName());
        assertEquals("Stretch", ((ExerciseItem) rows.get(7)).exercise.getName());
    }

    @Test
    public void groupedRowsRebuildTheTree() {
        WorkoutFlattener flattener = new WorkoutFlattener();
        List rows = flattener.flatten(workoutWithGroup(), WorkoutFlattener.MODE_GROUPED);
        // Warm-up, group start, its two children, group end, stretch.
        assertEquals(6, rows.size());
        assertEquals(ExerciseItem.TYPE_GROUP_START, ((ExerciseItem) rows.get(1)).type);
        // The children between the start and end rows report level 1.
        assertEquals(1, ((ExerciseItem) rows.get(2)).level);
        assertEquals(ExerciseItem.TYPE_GROUP_END, ((ExerciseItem) rows.get(4)).type);

        // expandSteps folds the start row, both children and the end row back into one group
        // Exercise, giving the three top-level exercises again.
        List rebuilt = flattener.expandSteps(rows);
        assertEquals(3, rebuilt.size());
        assertEquals(2, ((Exercise) rebuilt.get(1)).children.size());
    }
}
