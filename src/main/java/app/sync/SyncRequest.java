package app.sync;

import java.util.List;

import app.model.workout.BaseEntity;

/**
 * One sync request of SyncService: entities to add and to update, and server ids to delete and
 * to fetch. A null list is left out of the request.
 */
public class SyncRequest {

    public List<BaseEntity> toAdd;
    public List<BaseEntity> toUpdate;
    public List<Long> toDelete;
    public List<Long> toGet;
}
