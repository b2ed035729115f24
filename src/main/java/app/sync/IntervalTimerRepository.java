/*
 * Loads interval timers and their categories through a cached task that can call a remote service,
 * then turns the raw JSON text into model lists for the caller. Each public getter builds a
 * TagSyncTask under a cache key and overrides fetchRemote to call IntervalTimerService. It then
 * converts the task's string result with one of the two parse methods and hands the caller a
 * Resource carrying the original status. getIntervalTimers parses into SharedWorkout objects and
 * getIntervalCategories into NamedRef objects.
 */
package app.sync;

import android.app.Application;

import api.IntervalTimerService;
import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.fitness.NamedRef;
import app.fitness.SharedWorkout;
import app.cache.TagSyncTask;
import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntervalTimerRepository {
    IntervalTimerService intervalTimerRemote;

    Application application;
    ThreadUtils taskRunner;
    private RateLimiter settingsStore;

    public IntervalTimerRepository(Application app) {
        MyRoomDatabase.getDatabase(app);
        intervalTimerRemote = new IntervalTimerService(app);
        taskRunner = new ThreadUtils();
        application = app;
        settingsStore = new RateLimiter(app);
    }

    /**
     * Returns null for null input or when the text is not a valid JSON array, after printing the
     * exception; an empty array "[]" gives an empty list, not null. Each element is cast to
     * JSONObject, so an element of another type throws ClassCastException, which this catch does
     * not handle.
     */
    public List<NamedRef> parseIntervalTimers(String json) {
        if (json == null) return null;
        try {
            JSONArray objs = new JSONArray(json);
            List<NamedRef> list = new ArrayList<>();
            for (int i = 0; i < objs.length(); i++) {
                NamedRef ws = new NamedRef();
                ws.fillFromJson((JSONObject) objs.get(i));
                list.add(ws);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same rules as parseIntervalTimers but builds SharedWorkout objects: null or
     * malformed input yields null, and "[]" yields an empty list.
     */
    public List<SharedWorkout> parseIntervalCategories(String json) {
        if (json == null) return null;
        try {
            JSONArray objs = new JSONArray(json);
            List<SharedWorkout> list = new ArrayList<>();
            for (int i = 0; i < objs.length(); i++) {
                SharedWorkout ws = new SharedWorkout();
                ws.fillFromJson((JSONObject) objs.get(i));
                list.add(ws);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetch interval timers, optionally filtered by tag.
     */
    public void getIntervalTimers(boolean refresh, Long tagId, SuccessCallback callback) {
         // Without an Application no task is built and the callback is never called.
         if (application == null) return;
        String cacheKey = "interval_timers";
        // Each tag gets its own cache entry: tagId 5 gives "interval_timers_5", while a null tag
        // uses "interval_timers".
        if (tagId != null) cacheKey += "_" + tagId;
        new TagSyncTask(cacheKey, refresh, application, taskRunner, new SuccessCallback<Resource<String>>() {
            @Override
            public void onSuccess(Resource<String> response) {

                List<SharedWorkout> workoutList =parseIntervalCategories(response.data);
                // A null parse result still reaches the caller, wrapped with the task's status and
                // a null third argument.
                callback.onSuccess(new Resource(response.status, workoutList, null));
            }
        }) {

            @Override
            protected void fetchRemote(String key, FailureCallback callback2) {
                intervalTimerRemote.getIntervalTimers(tagId, callback2);
            }
        };
    }

    /**
     * Fetch interval timer categories.
     */
    public void getIntervalCategories(boolean refresh, SuccessCallback callback) {
        if (application == null) return;
        new TagSyncTask("interval_timers_categories", refresh, application, taskRunner, new SuccessCallback<Resource<String>>() {
            @Override
            public void onSuccess(Resource<String> response) {

                List<NamedRef> topics =parseIntervalTimers(response.data);
                callback.onSuccess(new Resource(response.status, topics, null));
            }
        }) {

            @Override
            protected void fetchRemote(String key, FailureCallback callback2) {
                intervalTimerRemote.getIntervalTimerCategories(callback2);
            }
        };
    }

}
