/*
 * Declares the operations on stored workouts: insert, single-field updates keyed by the local id,
 * two kinds of removal, and reads by id, server id, folder, plan, name or id list. Most
 * single-field updates also take a dateUpdated value to store with the change.
 * observeWorkoutsInFolder is the only read that returns LiveData; every other read returns its
 * result directly.
 */
package app.data.db;

import androidx.lifecycle.LiveData;

import app.model.workout.BaseEntity;
import app.model.workout.Workout;

import java.util.List;

/**
 * Room DAO for the `workout` table; WorkoutDaoImpl is its generated implementation.
 */
public interface WorkoutDao {

    long insert(Workout workout);

    void updateAll(Workout... workouts);

    void updateName(long id, String name, long dateUpdated);

    void setIsMy(long id, long dateUpdated);

    void updateDescription(long id, String description, long dateUpdated);

    void updateVideoUrl(long id, String videoUrl, long dateUpdated);

    void updateLinkUrl(long id, String linkUrl, long dateUpdated);

    void updateLaps(long id, int laps, long dateUpdated);

    void updateIconNumber(long id, int icon, long dateUpdated);

    void updateDateUpdated(long id, long dateUpdated);

    /**
     * Unlike the other single-field updates, this one takes no dateUpdated argument.
     */
    void updateTotals(long id, float totalCalories, int totalReps, int totalDuration);

    void updateSortId(long id, int sortId, long dateUpdated);

    void updateUuid(long id, String uuid, long dateUpdated);

    /**
     * folderId is a boxed Long placed after dateUpdated, unlike the other updates, so check the
     * argument order when calling.
     */
    void updateFolderId(long id, long dateUpdated, Long folderId);

    void markDeleted(long id);

    void markDeletedByFolder(long folderId);

    void deleteById(long id);

    void deleteAll();

    long count();

    Workout getById(Long id);

    List<Workout> getWorkoutsInFolder(Long folderId);

    LiveData<List<Workout>> observeWorkoutsInFolder(Long folderId);

    /**
     * Returns a primitive long, unlike getByServerId, which takes a boxed Long and returns the
     * whole Workout.
     */
    long getIdByServerId(long id);

    Workout getByServerId(Long serverId);

    List<Workout> getAll();

    List<Workout> getByIds(List<Long> ids);

    List<Workout> getByPlanId(Long planId);

    List<Workout> getNonMyWorkouts();

    List<Workout> searchByName(String query);

    List<BaseEntity> getSyncInfos();

    int getMaxSortId();
}
