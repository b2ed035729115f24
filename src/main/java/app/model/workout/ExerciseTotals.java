/*
 * Accumulates count, calories and duration across exercises: add sums another instance into this
 * one, and scale multiplies every field, so a count of 3 scaled by 2 becomes 6.
 */
package app.model.workout;

public class ExerciseTotals {
    public int count;
    public float calories;
    public int duration;

    public ExerciseTotals() {
        this.count = 0;
        this.duration = 0;
        this.calories = 0;
    }
    public void add(ExerciseTotals value2) {
        this.count += value2.count;
        this.calories += value2.calories;
        this.duration += value2.duration;
    }
    public void scale(int by){
        this.count *= by;
        this.calories *= by;
        this.duration *= by;
    }
}
