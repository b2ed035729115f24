/*
 * Loads the coach dashboard through a TagSyncTask under the tag "coach_dashboard" and turns it
 * into a CoachState, passing it on only when it reports a coach. The same tag is used to read the
 * stored JSON in hasCachedCoach and to reset the rate limiter in invalidate, so all three must
 * change together.
 */
package app.sync;

import android.app.Application;

import api.CoachService;
import api.UserService;

import app.alerts.JsonUtils;
import app.alerts.ThreadUtils;
import app.cache.TagSyncTask;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.core.Resource;
import app.fitness.CoachState;
import app.prefs.CacheStore;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachLoader {

    CoachService repository;
    ThreadUtils executor;
    Application application;
    private RateLimiter cache;

    public CoachLoader(Application application) {
        repository = new CoachService(application);
        executor = new ThreadUtils();
        this.application = application;
        /** refresh from server after 1 day **/
        cache = new RateLimiter(1, TimeUnit.DAYS, application);
    }

    /**
     * Returns null for null input or invalid JSON; otherwise a CoachState filled by fromJson.
     */
    public CoachState parseDashboard(String json) {
        if (json == null) return null;
        JSONObject jsrray;
        try {
            jsrray = new JSONObject(json);
            CoachState state = new CoachState();
            state.fromJson(jsrray);
            return state;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "has_coach" flag; null input or invalid JSON gives false.
     */
    public boolean hasCoach(String json) {
        if (json == null) return false;
        JSONObject jsrray;
        try {
            jsrray = new JSONObject(json);
            return JsonUtils.getBoolean(jsrray, "has_coach");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Loads the coach dashboard data and passes it to the callback.
     *
     * @param forceFresh passed on to the sync task as its refresh flag
     */
    public void load(boolean forceFresh, SuccessCallback callback) {
        if (application == null) return;

        // Without an API key the method returns and the callback is never called.
        if (!UserService.hasApiKey(application)) {
            //only users with an API key use coach functions
            return;
        }

        new TagSyncTask<String>("coach_dashboard", forceFresh, application, executor, new SuccessCallback<Resource<String>>() {
            @Override
            public void onSuccess(Resource<String> apiResponse) {
                CoachState coachState = parseDashboard(apiResponse.data);
                // A missing or coach-less state yields a Resource with null data but the task's
                // status, so callers must check the data whatever the status says.
                if (coachState == null || !coachState.hasCoach) {
                    callback.onSuccess(new Resource(apiResponse.status, null, null));
                    return;
                }
                callback.onSuccess(new Resource(apiResponse.status, coachState, null));
            }
        }) {
            @Override
            protected void fetchRemote(String tag, FailureCallback callback) {
                repository.getCoach(callback);
            }
        };
    }

    public boolean hasCachedCoach() {
        // The stored JSON is judged by hasCoach, so a null or invalid entry gives false.
        String json = CacheStore.getCacheString(application, "coach_dashboard");
        return hasCoach(json);
    }

    public void invalidate() {
        // Resets only the rate limiter entry for the tag; this method does not touch the stored
        // JSON that hasCachedCoach reads.
        cache.reset("coach_dashboard");
    }
}
