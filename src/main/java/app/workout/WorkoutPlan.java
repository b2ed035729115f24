/*
 * Expands a workout's exercise tree into per-lap lists of segment records that are looked up by
 * set and position. The constructor forces at least one lap. buildSteps then runs addSteps over
 * the top-level exercises once per lap, filling two lists per lap: one with every record and one
 * with the leaf steps only. Getters take a 1-based level while the arrays are 0-based. toFlatIndex
 * and getExerciseAt convert to and from one running index, using the first lap's size for every
 * lap, since all laps are built from the same exercises.
 */
package app.workout;

import app.model.workout.Exercise;
import app.model.workout.ExerciseSegment;
import app.model.workout.Workout;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPlan {

    private List[] stepsByLevel;
    private List[] allStepsByLevel;
    private Workout workout;
    int stepIndex = 0;
    int recordCount = 0;

    public WorkoutPlan(Workout workout) {
        this.workout = workout;

        // Ensure the laps is at least one
        if (workout.laps == 0)
            workout.laps = 1;

        buildSteps(workout);
    }

    private void addSteps(int level, Exercise step, Exercise parent) {
        ExerciseSegment record = new ExerciseSegment();
        record.exercise = step.clone();
        record.completed = false;
        record.elapsedSeconds = 0;
        // plannedValue holds the rep count for rep-based exercises and the duration otherwise.
        record.plannedValue = step.isReps ? step.reps : step.duration;
        record.repsDone = step.reps;
        record.parent = parent;

        record.recordIndex = recordCount;
        recordCount++;
        allStepsByLevel[level].add(record);

        // A group gets one record and its children are expanded laps times: laps 3 over 2
        // children adds 7 records, 6 of them steps.
        if (step.isGroup) {
            for (int i = 0; i < step.laps; i++) {
                for (Exercise childStep : step.children) {
                    addSteps(level, childStep, step);
                }
            }
        } else {
            record.stepIndex = stepIndex;
            stepIndex++;
            stepsByLevel[level].add(record);
        }
    }

    private void buildSteps(Workout workout) {
        stepsByLevel = new List[workout.laps];
        allStepsByLevel = new List[workout.laps];

        // Build the steps of every lap
        for (int i = 0; i < workout.laps; i++) {
            // recordIndex counts group and leaf records, while stepIndex counts leaves only. Both
            // restart for each lap, so a position gets the same numbers in every lap.
            stepIndex = 0;
            recordCount = 0;
            stepsByLevel[i] = new ArrayList<>();
            allStepsByLevel[i] = new ArrayList<>();

            for (Exercise step : (List<Exercise>) workout.exercises) {
                addSteps(i, step, null);
            }
        }
    }

    public ExerciseSegment getStep(int level, int index) {
        // level is 1-based: getStep(1, 0) is the first step of the first lap.
        return (ExerciseSegment) stepsByLevel[level - 1].get(index);
    }

    public ExerciseSegment getAllStep(int level, int index) {
        return (ExerciseSegment) allStepsByLevel[level - 1].get(index);
    }

    public List[] getStepLists() {
        return stepsByLevel;
    }

    public Exercise getExercise(int level, int index) {
        // This returns null only when there are no leaf steps at all; otherwise out-of-range
        // indices go straight to List.get.
        if (stepsByLevel.length == 0 || stepsByLevel[0].size() == 0)
            return null;
        return ((ExerciseSegment) stepsByLevel[level - 1].get(index)).exercise;
    }

    public Exercise getExerciseAt(int flatIndex) {
        // With 4 steps per lap and 2 laps, flat index 5 gives level 1, index 1, while flat index 8
        // gives level 2, past the last lap, so the result is null. The division needs a non-empty
        // first lap.
        int level = flatIndex / stepsByLevel[0].size();
        int index = flatIndex % stepsByLevel[0].size();
        if (level >= stepsByLevel.length || index >= stepsByLevel[level].size()) {
            return null;
        }
        return ((ExerciseSegment) stepsByLevel[level].get(index)).exercise;
    }

    public int getExerciseDuration(int level, int index) {
        if (stepsByLevel.length < 1 || stepsByLevel[0].size() == 0)
            return 0;
        return ((ExerciseSegment) stepsByLevel[level - 1].get(index)).exercise.duration;
    }

    public int getLevelCount() {
        return stepsByLevel.length;
    }

    public int getTotalStepCount() {
        // This count includes group records, as does getStepsPerLevel, whereas getStepCountAt
        // counts leaf steps only.
        return allStepsByLevel[0].size() * allStepsByLevel.length;
    }

    public int getStepsPerLevel() {
        if (stepsByLevel.length == 0)
            return 0;
        return allStepsByLevel[0].size();
    }

    public int getStepCountAt(int level) {
        if (stepsByLevel.length < 1)
            return 0;
        return stepsByLevel[level - 1].size();
    }

    public Workout getWorkout() {
        return workout;
    }

    public int toFlatIndex(int setIndex, int repIndex) {
        // With 4 steps per lap, set 2 and rep 1 give 1 + 4 × 1 = 5, which is the inverse of
        // getExerciseAt.
        return repIndex + stepsByLevel[0].size() * (setIndex - 1);
    }
}
