/*
 * Declares paged reads by distinct name, an id lookup by name, an insert and a batch update on
 * stored exercise groups.
 */
package app.data.db;

import app.fitness.ExerciseSet;

import java.util.List;

public interface HistoryExerciseGroupDao {
    
    List<ExerciseSet> getDistinctPage(long offset, long pageSize);
    
    long getIdByName(String name);
    
    long insert(ExerciseSet group);
    
    void update(ExerciseSet... groups);
    
}
