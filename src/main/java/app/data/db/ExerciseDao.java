/*
 * Declares the calls for exercise rows of a workout, keyed by long row ids. insert returns a long,
 * and a run of update calls each set one field, or a few fields, of one row. updateDurationByIds
 * sets one duration on many rows. Three deletes remove rows by workout, by row or all rows. The
 * reads fetch by parent id, by workout id, by one id or by a list of ids, and also return a row's
 * workout id and a workout's highest sort id.
 */
package app.data.db;

import app.model.workout.Exercise;

import java.util.List;

/**
 * Room DAO for the `exercise` table; ExerciseDaoImpl is its generated implementation.
 */
public interface ExerciseDao {

    long insert(Exercise exercise);

    void updateName(long id, String name);

    void updateSortId(long id, int sortId);

    void updateDuration(long id, int duration);

    void updateDurationByIds(List<Long> ids, int duration);

    void updateIsReps(long id, boolean isReps);

    void updateIsRest(long id, boolean isRest);

    void updateMet(long id, int met);

    void updateReps(long id, int reps);

    void updateBell(long id, int bell);

    void updateMetronomeBpm(long id, int metronomeBpm);

    void updateImgUrl(long id, String imgUrl);

    void updateFields(long id, int met, String imgUrl, String name, boolean isRest, String templateUuid);

    void updateNameAndTemplateUuid(long id, String name, String templateUuid);

    void updateDescription(long id, String description);

    void updateLaps(long id, int laps);

    void updateColor(long id, int color);

    void deleteByWorkoutId(long workoutId);

    void deleteById(long exerciseId);

    void deleteAll();

    List<Exercise> getByParentId(long id);

    List<Exercise> getNonParentExercisesByWorkoutId(long workoutId);

    Exercise getById(Long id);

    List<Exercise> getByIds(List<Long> ids);

    long getWorkoutIdById(Long id);

    int getMaxSortIdByWorkoutId(Long workoutId);
}
