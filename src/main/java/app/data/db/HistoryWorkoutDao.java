/*
 * Declares the operations on stored workout sessions: lookups by id, by name, by page and over the
 * whole table; counts by group, by name and since a given value; a summary over a range from
 * fromDate to toDate; an insert; whole-session and per-field updates; and deletes by id, by group,
 * by workout or of every row.
 */
package app.data.db;

import app.fitness.WorkoutStats;
import app.model.workout.BaseEntity;
import app.model.workout.WorkoutSession;

import java.util.List;

public interface HistoryWorkoutDao {
    
    List<WorkoutSession> getAll();
    
    WorkoutSession getById(Long id);
    
    List<WorkoutStats> getByName(String format);
    
    List<BaseEntity> getLatest();
    
    List<WorkoutSession> getByNameQuery(String name);
    
    List<WorkoutSession> getPage(long offset, long pageSize);
    
    List<WorkoutSession> getAllDistinct();
    
    List<WorkoutSession> getAllWorkouts();
    
    List<WorkoutSession> getAllSorted();
    
    long count();
    
    long insert(WorkoutSession workout);
    
    void deleteByGroup(long groupId);
    
    void deleteById(long id);
    
    void update(WorkoutSession... sessions);
    
    
    void updateServerId(long id);
    
    void updateName(long id, String name, long groupId);
    
    void updateDuration(long id, long durationDone);
    
    
    void deleteAll();
    
    WorkoutStats getSummary(long fromDate, long toDate);

    long countByGroup(long groupId);

    long countByName(String name);

    long countSince(long since);
    
    void deleteByWorkout(long id);
    
}
