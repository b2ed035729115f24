/*
 * Client for the workout history endpoints: fetching one workout or a page of them, statistics
 * over date ranges, and adding, updating or deleting sessions. Each method builds string
 * parameters and sends them through its ApiClient. The JSON reply is converted into WorkoutSession
 * or WorkoutStats objects and handed to the caller's FailureCallback. Server errors are logged and
 * forwarded with their raw text; where a JSONException is caught, its message is forwarded
 * instead.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.alerts.JsonUtils;
import app.callback.FailureCallback;
import app.fitness.WorkoutStats;
import app.model.workout.WorkoutSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutService {
    ApiClient api;
    Context context;
    public WorkoutService(Context context){
        this.api = new ApiClient(context);
        this.context = context;
    }

    /**
     * The reply body is ignored; success hands back the same id that was passed in.
     */
    public void deleteWorkout(final long id, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        api.postObject("/user/history/workout/" + id + "/delete", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                callback.onSuccess(id);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }

    public void getWorkout(long id, final boolean exercises, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // Booleans are sent as 1 or 0, e.g. exercises=true becomes "exercises"="1".
        params.put("exercises", ""+(exercises?1:0));
        api.getObject("/user/history/workout/"+id, params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                WorkoutSession set = new WorkoutSession();
                // The whole reply object fills one WorkoutSession without any try block; fromJson
                // here takes the reply as is.
                set.fromJson(data);
                callback.onSuccess(set);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });

    }

    /**
     * The month filter is sent only when both month and year are given. With one of them missing,
     * neither is sent, e.g. month 3 with a null year sends no date filter.
     */
    public void getWorkouts(final long start, final long limit, Integer month, Integer year, final boolean exercises, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        params.put("exercises", ""+(exercises?1:0));
        if (month != null && year != null){
            params.put("month", "" + month);
            params.put("year", "" + year);
        }

        api.getArray("/user/history/workout", params, new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                // A JSONException on any element drops the whole page and sends the exception
                // message to onFailure. An empty array yields an empty list.
                try {
                    List list = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        WorkoutSession set = new WorkoutSession();
                        set.fromJson(data.getJSONObject(i));
                        list.add(set);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }
    public void getStats(int resolution, Long from, Long to, final FailureCallback callback){
        // Timestamps are milliseconds formatted as yyyy-MM-dd in the device's default time zone,
        // so the time of day is lost. A new formatter per call avoids sharing SimpleDateFormat,
        // which is not thread-safe.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> params = new HashMap();
        // from and to are each omitted when null, independently of the other.
        if (from != null)
            params.put("from", ""+formatter.format(new Date(from)));
        if (to != null)
            params.put("to", ""+formatter.format(new Date(to)));
        params.put("timezone", JsonUtils.getTimezone());
        params.put("resolution", ""+resolution);
        api.getArray("/user/history/stats", params, new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                // Conversion is left entirely to WorkoutStats.fromJsonArray; nothing here catches
                // parse errors.
                List<WorkoutStats> list = WorkoutStats.fromJsonArray(data);
                callback.onSuccess(list);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }

    /**
     * Unlike getStats, both bounds are required primitives, and no timezone or resolution is sent.
     */
    public void getTotalStats(long from, long to, final FailureCallback callback){
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> params = new HashMap();
        params.put("from", ""+formatter.format(new Date(from)));
        params.put("to", ""+formatter.format(new Date(to)));
        api.getObject("/user/history/stats/total", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                WorkoutStats set = new WorkoutStats();
                // fillFromJson populates a fresh WorkoutStats from the whole reply object.
                set.fillFromJson(data);
                callback.onSuccess(set);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });

    }
    public void addWorkout(WorkoutSession workout, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // The session JSON goes under "add"; toJson is called directly, so workout must be
        // non-null.
        params.put("add", workout.toJson().toString());
        api.postObject("/user/history/workout", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                // A null reply is ignored, so neither callback method runs from here.
                if (data == null)
                    return;
                try {
                    // When "add" is missing or JSON null, the try block ends without calling
                    // onSuccess or onFailure.
                    if (data.has("add") && !data.isNull("add")) {
                        // The new server id comes back under the same "add" key the request used.
                        // A value getLong cannot read throws JSONException, which is reported
                        // through onFailure.
                        long id = data.getLong("add");
                        callback.onSuccess(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }
    public void updateWorkout(WorkoutSession workout, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // The session goes under "update" to a path ending in workout.id. The reply echoes the id
        // under the same key, e.g. {"update":42} gives onSuccess(42).
        params.put("update", workout.toJson().toString());
        api.postObject("/user/history/workout/"+workout.id, params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                if (data == null)
                    return;
                try {
                    // As in addWorkout, a missing or null "update" value ends without any
                    // callback.
                    if (data.has("update") && !data.isNull("update")) {
                        long id = data.getLong("update");
                        callback.onSuccess(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v("SERVER_home", "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }
}
