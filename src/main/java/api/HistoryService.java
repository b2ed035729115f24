/*
 * Fetches exercise history from the server: either an aggregated group for one exercise name at a
 * chosen resolution, or a page of past exercise sets with an optional search. Each method turns
 * its arguments into string parameters and sends them through its ApiClient. The JSON reply
 * becomes ExerciseSet objects delivered through the caller's FailureCallback. Server errors are
 * logged and forwarded unchanged to onFailure.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.alerts.JsonUtils;
import app.callback.FailureCallback;
import app.fitness.ExerciseSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryService {
    ApiClient api;
    Context context;
    public HistoryService(Context context){
        this.api = new ApiClient(context);
        this.context = context;
    }
    public void getExerciseGroup(String name, int resolution, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // The device timezone from JsonUtils accompanies the resolution, which is sent as its
        // decimal string, e.g. 7 becomes "7".
        params.put("timezone", JsonUtils.getTimezone());
        params.put("resolution", "" + resolution);
        // A null name is concatenated into the string "null" here, whereas getExerciseHistory
        // omits a null search entirely.
        params.put("name", "" + name);
        api.getObject("/user/history/exercisegroup", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                // The whole reply object fills a single ExerciseSet; no JSONException is caught
                // because only getJSONObject in the history call can throw it.
                ExerciseSet set = new ExerciseSet();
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
    public void getExerciseHistory(String name, final long start, final long limit, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // start and limit are always sent as decimal strings, e.g. 20 and 10 become "20" and "10";
        // the search filter is added only for a non-null name.
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        if (name != null)
            params.put("search", "" + name);
        api.getArray("/user/history/exercise", params, new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                // A JSONException on any element discards the whole page and prints a trace.
                // onFailure is then called with the exception message.
                try {
                    // An empty array yields an empty list, which still goes to onSuccess.
                    List list = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        ExerciseSet set = new ExerciseSet();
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

}
