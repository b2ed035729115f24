/*
 * Sends locally added, updated and deleted history entities to the server in one post, then
 * applies the reply back to the same local objects through a SyncListener. sync serialises the
 * three lists, keeps references to them in pending under a tag built from uptime, and posts the
 * tag along with the data. The server echoes the tag, so applyServerChanges can find the lists it
 * sent and copy server ids and update dates onto the matching entities by uuid. The reply is
 * applied in a BackgroundTask, and the outcome goes to onSyncResult or onSyncError. The static
 * syncing flag is shared by all instances and blocks a new sync while a post is in flight.
 */
package api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.callback.SuccessCallback;
import app.config.AppConstants;
import app.model.workout.BaseEntity;
import app.task.BackgroundTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorySync {
    String userId;
    /**
     * Keys are the sync tag plus "add", "update" or "delete", and values are the caller's own
     * lists, so server replies update the very objects the caller holds.
     */
    Map pending = new HashMap();
    ApiClient api;
    /**
     * Static, so a sync running in any instance blocks sync calls in every other instance.
     */
    private static boolean syncing;
    private static String TAG = "SYNC";

    public HistorySync(Context context, String userId, SyncListener listener) {
        // TAG is static, so constructing any instance changes the log tag used by all instances.
        TAG = "HistorySync";
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        api = new ApiClient(context);
    }

    private SyncListener listener;
    private Context context;

    /**
     * sync calls size() on all three lists before any null check, so each list must be non-null
     * even when it is empty.
     */
    public static class SyncItems {
        public List addedItems;
        public List updatedItems;
        public List deletedItems;
    }

    public interface SyncListener {
        void onAdded(BaseEntity item);

        void onUpdated(BaseEntity item);

        void onDeleted(long id);

        void onSyncResult(boolean changed);

        void onSyncError(String message);
    }

    /**
     * Passes the background outcome to the main callback. success is false only on a JSON error,
     * and changed is true when the server reported at least one deletion.
     */
    private class SyncResult {
        boolean success;
        boolean changed;

        public SyncResult(boolean success, boolean changed) {
            this.success = success;
            this.changed = changed;
        }
    }

    /**
     * Returns true only when the reply contains a non-empty delete array. A missing tag or a
     * malformed array throws JSONException, which processSyncResponse turns into a sync error.
     */
    private boolean applyServerChanges(JSONObject resp) throws JSONException {
        String tag = resp.getString("tag");
        boolean needToFetchUpdatedHistory = false;
        //gather sent items
        List sentToAdd = (List) pending.get(tag + "add");
        // Only the sent add and update lists are looked up; deletions are driven entirely by the
        // ids the server returns.
        List sentToUpdate = (List) pending.get(tag + "update");


        //Process added
        if (sentToAdd != null && resp.has("add")) {
            BaseEntity[] added = BaseEntity.fromJsonArray(resp.getJSONArray("add"));

            for (int i = 0; i < added.length; i++) {
                //get item uuid
                String uuid = added[i].uuid;

                if (uuid == null) {
                    if (AppConstants.debugEnabled) {
                        Log.v(TAG, "❌ History added on server but has no uuid. server id: " + added[i].id);
                    }
                } else {
                    BaseEntity matchingItem = findByUuid(sentToAdd, uuid);
                    // Server entries whose uuid matches nothing that was sent under this tag are
                    // skipped without notice. A match gets the server id and the server's
                    // dateUpdated before onAdded, so the listener can persist the server identity.
                    if (matchingItem != null) {
                        //store server id
                        matchingItem.setId(added[i].id);

                        //set date updated
                        matchingItem.dateUpdated = added[i].dateUpdated;
                        listener.onAdded(matchingItem);

                        if (AppConstants.debugEnabled) {
                            Log.v(TAG, "➕ History added to server: " + matchingItem.uuid);
                        }
                    }
                }
            }
        }

        //Process updated
        if (sentToUpdate != null && resp.has("update")) {
            BaseEntity[] updated = BaseEntity.fromJsonArray(resp.getJSONArray("update"));

            for (int i = 0; i < updated.length; i++) {
                String uuid = updated[i].uuid;
                if (uuid == null) {
                    if (AppConstants.debugEnabled) {
                        Log.v(TAG, "❌ History updated on server but has no uuid. server id: " + updated[i].id);
                    }
                } else {
                    BaseEntity matchingItem = findByUuid(sentToUpdate, uuid);
                    // Same matching as for added items; the server's id and date overwrite the
                    // local ones so that the next sync compares against server state.
                    if (matchingItem != null) {
                        //store server id and date updated from server updated item
                        matchingItem.setId(updated[i].id);
                        matchingItem.dateUpdated = updated[i].dateUpdated;

                        listener.onUpdated(matchingItem);
                        if (AppConstants.debugEnabled) {
                            Log.v(TAG, "⏫ History updated on server: " + matchingItem.uuid);
                        }
                    }
                }
            }
        }

        //Process deletion notifications
        if (resp.has("delete")) {
            // The delete array holds bare server ids rather than entity objects, and each id is
            // passed to onDeleted whether or not this client sent it.
            JSONArray deleted = resp.getJSONArray("delete");
            for (int i = 0; i < deleted.length(); i++) {
                long serverId = deleted.getLong(i);
                //delete server id
                listener.onDeleted(serverId);
                needToFetchUpdatedHistory = true;
                if (AppConstants.debugEnabled) {
                    Log.v(TAG, "🗑️ History deleted on server server id: " + serverId);
                }
            }
        }

        if(AppConstants.debugEnabled) {
            Log.v(TAG,"✅ Synced");
        }
        return needToFetchUpdatedHistory;
    }


    /**
     * Applies the reply off the calling thread. The result callback reports onSyncResult with the
     * changed flag, or onSyncError with an empty message when the reply could not be parsed.
     */
    private void processSyncResponse(final JSONObject resp) {
        BackgroundTask task = new BackgroundTask(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                SyncResult result = (SyncResult) o;
                if (result.success) {
                    listener.onSyncResult(result.changed);
                }else{
                    listener.onSyncError("");
                }
            }
        }) {
            @Override
            protected SyncResult doInBackground() {
                try {
                    boolean changed = applyServerChanges(resp);
                    return new SyncResult(true, changed);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG,e.toString());
                    Log.e(TAG,"❌  Error while syncing");
                    return new SyncResult(false, false);
                }
            }
        };
        task.execute();
    }

    /**
     * Linear scan that returns the first entity whose uuid equals the given one, or null. uuid
     * must be non-null, because equals is called on it.
     */
    public BaseEntity findByUuid(List items, String uuid) {

        for (int i = 0; i < items.size(); i++) {
            if (uuid.equals(((BaseEntity) items.get(i)).uuid)) {
                return (BaseEntity) items.get(i);
            }
        }
        return null;
    }

    public void logItems(List items) {
        for (int i = 0; i < items.size(); i++) {
            Log.v(TAG, "serverId:" + ((BaseEntity) items.get(i)).id + " uuid:" + ((BaseEntity) items.get(i)).uuid + "  isDeleted:" + ((BaseEntity) items.get(i)).synced + "  dateUpdated:" + ((BaseEntity) items.get(i)).getDateUpdated());
        }
    }




    /**
     * Returns without any listener call when another sync is running. When all three lists are
     * empty, it reports onSyncResult(false) without contacting the server.
     */
    public void sync(SyncItems items) {
        if (syncing) {
            if (AppConstants.debugEnabled)
                Log.v(TAG, "Sync already ongoing");
            return;
        }
        if (items.deletedItems.size() == 0 && items.updatedItems.size() == 0 && items.addedItems.size() == 0) {
            //nothing to sync
            if(AppConstants.debugEnabled)
                Log.v(TAG, "Sync not Needed. everything synced");
            listener.onSyncResult(false);
            return;
        }

        // Uptime in milliseconds becomes the tag; for example, 123456 stores the lists under
        // "123456add", "123456update" and "123456delete".
        String tag = SystemClock.uptimeMillis() + "";
        pending.put(tag + "add", items.addedItems);//save a reference to use later when server replies
        pending.put(tag + "update", items.updatedItems);
        pending.put(tag + "delete", items.deletedItems);

        if (AppConstants.debugEnabled) {
            Log.v(TAG, "Items to sync-------");
            Log.v(TAG, "items to add to server:");
            logItems(items.addedItems);
            Log.v(TAG, "updated items:");
            logItems(items.updatedItems);
            Log.v(TAG, "deleted items:");
            logItems(items.deletedItems);
            Log.v(TAG, "---------------------");

        }
        //process added
        JSONArray added = new JSONArray();
        // Added and updated entities are sent as full JSON, but deleted ones only as their server
        // ids.
        if (items.addedItems != null) {
            //add added items to list
            for (int i = 0; i < items.addedItems.size(); i++) {
                added.put(((BaseEntity) items.addedItems.get(i)).toJson());
            }
        }

        //process updated
        JSONArray updated = new JSONArray();
        if (items.updatedItems != null) {
            //add updated
            for (int i = 0; i < items.updatedItems.size(); i++) {
                updated.put(((BaseEntity) items.updatedItems.get(i)).toJson());
            }

        }

        //process deleted
        JSONArray deleted = new JSONArray();
        if (items.deletedItems != null) {
            //add deleted items
            for (int i = 0; i < items.deletedItems.size(); i++) {
                deleted.put(((BaseEntity) items.deletedItems.get(i)).id);
            }
        }

        // Each array is sent as its JSON text in a plain form field, next to the tag the server
        // must echo back.
        Map<String, String> history = new HashMap<String, String>();

        history.put("tag", tag + "");
        if (items.addedItems != null) {
            history.put("add", added.toString() + "");
        }
        if (items.updatedItems != null) {
            history.put("update", updated.toString() + "");
        }
        if (items.deletedItems != null) {
            history.put("delete", deleted.toString() + "");
        }

        // Set just before posting and cleared in either reply path, so a second sync during the
        // request returns early.
        syncing = true;
        api.postObject("/user/" + userId + "/sync", history, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                if (object == null) return;
                //on server reply
                processSyncResponse(object);
                // Cleared once the background task is started, not when it finishes, so a new sync
                // can begin while the previous reply is still being applied.
                syncing = false;
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                // Server errors reach the listener directly and do not go through the background
                // task.
                listener.onSyncError(error);
                syncing = false;
                return true;
            }
        }, 1000 * 31);

    }

}
