/*
 * Talks to the interval timer endpoints: listing timers, optionally for one category, listing the
 * categories, and uploading a user's shared workout. The two list calls return the reply array as
 * its JSON text without parsing it, leaving interpretation to the caller. The upload reports only
 * that it completed.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.callback.FailureCallback;
import app.fitness.SharedWorkout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntervalTimerService {

    ApiClient api;
    Context context;

    public IntervalTimerService(Context context){
        this.api = new ApiClient(context);
        this.context = context;
    }


    /**
     * A null category omits the filter so the request has no parameters; otherwise e.g. category 3
     * adds "category"="3".
     */
    public void getIntervalTimers(Long category, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        if (category != null)
            params.put("category", ""+category);
        api.getArray("/intervaltimers", params, new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray data) {
                // onSuccess receives a String rather than parsed objects; an empty reply arrives
                // as "[]".
                callback.onSuccess(data.toString());
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }

    public void getIntervalTimerCategories(final FailureCallback callback){
        api.getArray("/intervaltimers/categories",  new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray data) {
                callback.onSuccess(data.toString());
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }
    public void addIntervalTimer(SharedWorkout workout, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // workout.toJson() is concatenated, so its string form is what the server receives under
        // "add".
        params.put("add", "" + workout.toJson());
        api.postObject("/user/intervaltimers", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                // A null reply is dropped without calling either callback method; on success the
                // caller gets 0L, not any value from the reply.
                if (data == null)
                    return;
                callback.onSuccess(0L);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return false;
            }
        });
    }

}
