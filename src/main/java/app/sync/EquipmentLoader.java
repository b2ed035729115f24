/*
 * Fetches the equipment list through a TagSyncTask under the tag "equipment", parses the JSON
 * array into Equipment objects and keeps the last good list in memory. load may answer twice:
 * first at once with that in-memory list, then with the result the task reports.
 */
package app.sync;

import android.app.Application;

import api.EquipmentService;

import app.alerts.ThreadUtils;
import app.cache.TagSyncTask;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.core.Status2;
import app.model.workout.Equipment;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 Fetches equipment from the server
 **/
public class EquipmentLoader {


    EquipmentService repository;
    ThreadUtils executor;
    Application application;
    /**
     * Starts empty and is replaced by each successfully parsed fetch; the early callback in load()
     * is skipped while it is empty.
     */
    List<Equipment> cachedEquipment = new ArrayList<>();
    private RateLimiter cache;

    public EquipmentLoader(Application application) {
        MyRoomDatabase.getDatabase(application);
        repository = new EquipmentService(application);
        executor = new ThreadUtils();
        this.application = application;
        /** refresh from server after 7 days **/
        cache = new RateLimiter(7, TimeUnit.DAYS, application);
    }

    /**
     * Returns null for null input or invalid JSON; an empty array gives an empty list. Every
     * element is cast to JSONObject before fromJson reads it.
     */
    public List<Equipment> parseEquipment(String json) {
        if (json == null) return null;
        JSONArray jsrray;
        try {
            jsrray = new JSONArray(json);
            List<Equipment> equipmentList = new ArrayList<>();
            for (int i = 0; i < jsrray.length(); i++) {
                Equipment equipment = new Equipment();
                equipment.fromJson((JSONObject) jsrray.get(i));
                equipmentList.add(equipment);
            }
            return equipmentList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void load(boolean forceFresh, SuccessCallback callback) {
        if (application == null) return;

        // Skipped when forceFresh is true or nothing has been parsed yet, so the first call on a
        // new loader waits for the task. Example: after a fetch of 12 items, load(false, cb) calls
        // cb with those 12, then again when the task reports.
        if (!forceFresh && cachedEquipment != null && !cachedEquipment.isEmpty()) {
            //return already known cache, until the newer cache is fetched
            callback.onSuccess(new Resource<List<Equipment>>(Status2.SUCCESS, cachedEquipment, null));
        }


        new TagSyncTask<String>("equipment", forceFresh, application, executor, new SuccessCallback<Resource<String>>() {
            @Override
            public void onSuccess(Resource<String> apiResponse) {
                List<Equipment> equipmentList = parseEquipment(apiResponse.data);
                // The fetched list is stored in cachedEquipment and handed to the callback.
                if (equipmentList != null) cachedEquipment = equipmentList;
                // When parsing fails the callback gets null data, while cachedEquipment keeps the
                // earlier list.
                callback.onSuccess(new Resource<List<Equipment>>(apiResponse.status, equipmentList, null));
            }
        }) {
            @Override
            protected void fetchRemote(String tag, FailureCallback callback) {
                // Here callback is the task's parameter, not the one passed to load.
                repository.getEquipment(callback);
            }
        };
    }
}
