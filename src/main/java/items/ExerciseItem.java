package items;

import app.model.workout.Exercise;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a workout's flattened exercise list (app/drasalia/WorkoutFlattener): an exercise, or
 * the start or end row of a group.
 */
public class ExerciseItem {

    public static final int TYPE_EXERCISE = 0;
    public static final int TYPE_GROUP_START = 1;
    public static final int TYPE_GROUP_END = 2;

    public Exercise exercise;
    public int type;
    /**
     * Group depth: 0 at the top level, 1 inside a top-level group.
     */
    public int level;
    /**
     * Ids of the groups that enclose the row, outermost first; the editor draws a nested line for
     * each.
     */
    public List children;
    /**
     * Place of the row's exercise inside its parent.
     */
    public int index;

    public ExerciseItem(Exercise exercise, int type, int level) {
        this(exercise, type, level, new ArrayList(), 0);
    }

    public ExerciseItem(Exercise exercise, int type, int level, List children, int index) {
        this.exercise = exercise;
        this.type = type;
        this.level = level;
        this.children = children;
        this.index = index;
    }
}
