package app.model.workout;

/**
 * One played step of a lap in the interval engine: a copy of the exercise, the group it came
 * from, its place, and what was done of it.
 */
public class ExerciseSegment {

    public Exercise exercise;
    public Exercise parent;
    public boolean completed;
    public int elapsedSeconds;
    /**
     * The duration, or the reps of an exercise done by count, as planned before the run changed it.
     */
    public int plannedValue;
    /**
     * Place among all records of the lap, groups included.
     */
    public int recordIndex;
    /**
     * Place among the playable steps of the lap.
     */
    public int stepIndex;
    /**
     * The reps done of a step done by count: the planned reps until the user corrects them.
     */
    public int repsDone;
    /**
     * Whether the timer list shows an arrow on this step's row.
     */
    public boolean showArrow;

    public ExerciseSegment() {
    }

    /**
     * Calories of the time done so far; a rest burns none.
     */
    public float caloriesFor(int weight) {
        if (exercise.isRest) return 0;
        return Exercise.computeCalories(weight, elapsedSeconds, exercise.met);
    }
}
