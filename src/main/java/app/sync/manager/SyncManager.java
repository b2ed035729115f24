package app.sync.manager;

import android.app.Application;

import api.SyncService;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.model.workout.BaseEntity;
import app.sync.SyncRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-way sync of one kind of entity (tag) with the server. The server's summary (id, uuid,
 * date_updated of each item) is compared with the local entities: new local rows (id 0) are
 * added, rows flagged for upload or newer than the server's are updated, rows marked deleted are
 * deleted on the server, and server items that are missing or newer locally are fetched. Rows the
 * server no longer has are removed locally. The local store is reached through the listener;
 * entity ids are server ids, startTime is the local row id.
 */
public class SyncManager {

    public interface SyncListener {
        void onSynced(boolean localChanged);

        void onError(String error);

        /** Removes the local copy of an item the server deleted; id is the server id. */
        void removeLocal(long id);

        /** The full entities, ready to upload, of the given local ids. */
        List prepareForUpload(List ids);

        /** Stores an uploaded entity again after the server answered. */
        void saveEntity(BaseEntity entity);

        BaseEntity createEntity();

        /** Stores an entity fetched from the server, over the local row with its server id. */
        void insertOrMerge(BaseEntity entity);

        /** Deletes a local row by its local id. */
        void deleteEntity(long id);

        /** Gives the local row oldId its new server id. */
        void updateId(long newId, long oldId);
    }

    final Application application;
    final String tag;
    final SyncListener listener;

    public SyncManager(Application application, String tag, SyncListener listener) {
        this.application = application;
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * Like HistorySync ("history/workout"), SyncService's path segment names the collection: the
     * server knows the user by the API key, and workouts and plans keep separate summaries.
     */
    private SyncService service() {
        return new SyncService(application, tag);
    }

    public void pushAll(final List local) {
        final SyncService service = service();
        service.getSummary(new SyncService.SyncCallback() {
            @Override
            public void onSummary(final BaseEntity[] items) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        sync(service, (List<BaseEntity>) local, items);
                    }
                });
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    private void sync(SyncService service, List<BaseEntity> local, BaseEntity[] server) {
        Map<Long, BaseEntity> remote = new HashMap<>();
        for (BaseEntity item : server) {
            remote.put(item.id, item);
        }
        boolean changed = false;
        Set<Long> known = new HashSet<>();
        List<Long> toAdd = new ArrayList<>();
        List<Long> toUpdate = new ArrayList<>();
        final List<Long> deletedRows = new ArrayList<>();
        final SyncRequest request = new SyncRequest();
        request.toDelete = new ArrayList<>();
        request.toGet = new ArrayList<>();
        for (BaseEntity entity : local) {
            BaseEntity onServer = remote.get(entity.id);
            known.add(entity.id);
            if (entity.id == 0) {
                // synced holds the deleted mark (isDeleted): a row deleted before upload never
                // reaches the server.
                if (!entity.synced) toAdd.add(entity.startTime);
            } else if (entity.synced) {
                request.toDelete.add(entity.id);
                deletedRows.add(entity.startTime);
            } else if (onServer == null) {
                listener.removeLocal(entity.id);
                changed = true;
            } else if (onServer.dateUpdated > entity.dateUpdated) {
                request.toGet.add(entity.id);
            } else if (entity.deleted || entity.dateUpdated > onServer.dateUpdated) {
                // deleted holds the upload mark (updateServer).
                toUpdate.add(entity.startTime);
            }
        }
        for (BaseEntity item : server) {
            if (!known.contains(item.id)) request.toGet.add(item.id);
        }
        request.toAdd = toAdd.isEmpty() ? new ArrayList<>() : listener.prepareForUpload(toAdd);
        request.toUpdate = toUpdate.isEmpty() ? new ArrayList<>() : listener.prepareForUpload(toUpdate);
        final boolean removed = changed;
        service.sync(request, tag, new FailureCallback() {
            @Override
            public void onSuccess(final Object response) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean fetched = apply((JSONObject) response, request);
                            // The server has taken the deletions: the marked rows can go.
                            for (Long id : deletedRows) {
                                listener.deleteEntity(id);
                            }
                            listener.onSynced(removed || fetched);
                        } catch (JSONException e) {
                            listener.onError(e.toString());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Reads the server's answer: "add" and "update" echo the sent items (matched by uuid) with
     * their server id and date; "get" holds the requested items in full; "delete" the server ids
     * the server deleted. Returns whether local data changed.
     */
    private boolean apply(JSONObject response, SyncRequest request) throws JSONException {
        boolean changed = false;
        if (response.has("add")) {
            for (BaseEntity added : BaseEntity.fromJsonArray(response.getJSONArray("add"))) {
                BaseEntity sent = findByUuid(request.toAdd, added.uuid);
                if (sent != null) listener.updateId(added.id, sent.startTime);
            }
        }
        if (response.has("update")) {
            for (BaseEntity updated : BaseEntity.fromJsonArray(response.getJSONArray("update"))) {
                BaseEntity sent = findByUuid(request.toUpdate, updated.uuid);
                if (sent != null) {
                    sent.dateUpdated = updated.dateUpdated;
                    sent.deleted = false;
                    listener.saveEntity(sent);
                }
            }
        }
        if (response.has("get")) {
            JSONArray items = response.getJSONArray("get");
            for (int i = 0; i < items.length(); i++) {
                BaseEntity entity = listener.createEntity();
                entity.fromJson(items.getJSONObject(i));
                listener.insertOrMerge(entity);
                changed = true;
            }
        }
        if (response.has("delete")) {
            JSONArray deleted = response.getJSONArray("delete");
            for (int i = 0; i < deleted.length(); i++) {
                listener.removeLocal(deleted.getLong(i));
                changed = true;
            }
        }
        return changed;
    }

    private static BaseEntity findByUuid(List<BaseEntity> items, String uuid) {
        if (items == null || uuid == null) return null;
        for (BaseEntity item : items) {
            if (uuid.equals(item.uuid)) return item;
        }
        return null;
    }
}
