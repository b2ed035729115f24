/*
 * Declares the reads, inserts and deletes on stored history exercises, grouped by the workout they
 * belong to or paged by distinct name.
 */
package app.data.db;

import app.fitness.ExerciseSet;
import app.model.workout.HistoryExercise;

import java.util.List;

public interface HistoryExerciseDao {
    
    List<HistoryExercise> getByWorkoutId(long historyWorkoutId);
    
    List<ExerciseSet> getDistinctPage(long offset, long pageSize);
    
    long insert(HistoryExercise exercise);
    
    void deleteByWorkoutId(long historyWorkoutId);
    
    void deleteAll();
}
