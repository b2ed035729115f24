/*
 * Fetches the body part list through a TagSyncTask under the tag "bodyparts", parses the returned
 * JSON array into BodyPart objects, and hands them to the caller's callback with the task's
 * status.
 */
package app.sync;

import android.app.Application;

import api.BodyPartService;

import app.alerts.ThreadUtils;
import app.cache.TagSyncTask;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.model.workout.BodyPart;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 Fetches body parts from the server
 **/
public class BodyPartLoader {


    BodyPartService repository;
    ThreadUtils executor;
    Application application;
    private RateLimiter cache;

    public BodyPartLoader(Application application) {
        // The returned database is not kept.
        MyRoomDatabase.getDatabase(application);
        repository = new BodyPartService(application);
        executor = new ThreadUtils();
        this.application = application;
        /** refresh from server after 7 days **/
        cache = new RateLimiter(7, TimeUnit.DAYS, application);
    }

    /**
     * Returns null for null input or invalid JSON; an empty array gives an empty list. Each
     * element is cast to JSONObject before fromJson reads it.
     */
    public List<BodyPart> parseBodyParts(String json) {
        if (json == null) return null;
        JSONArray jsrray;
        try {
            jsrray = new JSONArray(json);
            List<BodyPart> parts = new ArrayList<>();
            for (int i = 0; i < jsrray.length(); i++) {
                BodyPart part = new BodyPart();
                part.fromJson((JSONObject) jsrray.get(i));
                parts.add(part);
            }
            return parts;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When application is null nothing is fetched and the callback is never called.
     */
    public void load(boolean forceFresh, SuccessCallback callback) {
        if (application == null) return;

        new TagSyncTask<String>("bodyparts", forceFresh, application, executor, new SuccessCallback<Resource<String>>() {
            @Override
            public void onSuccess(Resource<String> apiResponse) {
                List<BodyPart> parts = parseBodyParts(apiResponse.data);
                // The status passes through unchanged while the data is replaced by the parsed
                // list, which is null when the data was null or invalid.
                callback.onSuccess(new Resource<List<BodyPart>>(apiResponse.status, parts, null));
            }
        }) {
            @Override
            protected void fetchRemote(String tag, FailureCallback callback) {
                // Here callback is the parameter supplied by the task, not the caller's callback
                // from load.
                repository.getBodyParts(callback);
            }
        };
    }
}
