/*
 * Declares the plan storage calls that PlanDaoImpl runs against the plans table: insert and
 * whole-row update, single-column updates that each also take the dateUpdated to store, deletes,
 * counts, lookups by local or server id, and a LiveData list that follows table changes.
 */
package app.data.db;

import androidx.lifecycle.LiveData;

import app.model.workout.TrainingPlan;

import java.util.List;

/**
 * Room DAO for the `plans` table; PlanDaoImpl is its generated implementation. Ids are local row
 * ids (TrainingPlan.startTime) unless the name says server id.
 */
public interface PlanDao {

    long insert(TrainingPlan plan);

    void update(TrainingPlan plan);

    /**
     * In PlanDaoImpl the column each update writes is set by its SQL, not by its name: updateName
     * writes description, updateDescription writes equipmentUsed, updateDuration writes days,
     * updateRestDuration writes frequency and setDifficulty writes dayWeekMonth.
     */
    void updateTitle(long id, String name, long dateUpdated);

    void updateName(long id, String description, long dateUpdated);

    void updateDescription(long id, String equipmentUsed, long dateUpdated);

    void updateDuration(long id, int days, long dateUpdated);

    void updateDifficulty(long id, int difficulty, long dateUpdated);

    void updateRestDuration(long id, int frequency, long dateUpdated);

    void setDifficulty(long id, int dayWeekMonth, long dateUpdated);

    void updateUuid(long id, String uuid, long dateUpdated);

    void updateImage(long id, String imageUuid, long dateUpdated);

    void markCompleted(long id, long dateUpdated);

    void markChanged(long id, long dateUpdated);

    void delete(long id);

    void deleteById(long id);

    void deleteAll();

    long count();

    long countByImage(String imageUuid);

    String getImage(long id);

    TrainingPlan getById(Long id);

    TrainingPlan findByLocalId(long id);

    TrainingPlan findById(long serverId);

    long findId(long serverId);

    List<TrainingPlan> getByIds(List<Long> ids);

    List<TrainingPlan> getAll();

    LiveData<List<TrainingPlan>> getAllLive();

    List<TrainingPlan> getAllForSync();

    List<TrainingPlan> listAll();
}
