/*
 * Reads and changes exercise templates through ApiClient: it lists templates and their categories,
 * fetches one by id, saves a user template and deletes one. Server template objects become
 * Exercise instances through fromJson, and Exercise.toJson supplies the body for saves. Depending
 * on the method, onSuccess receives a list of Exercise, a single Exercise, JSON text or 0L.
 */
package api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.FailureCallback;
import app.fitness.Exercise;

public class ExerciseTemplateService {

    ApiClient api;
    Context context;

    /**
     * Tag for this class's error logs; getTemplates logs its success under a separate tag.
     */
    static String TAG = "template Service";

    public ExerciseTemplateService(Context context) {
        this.api = new ApiClient(context);
        this.context = context;
    }

    //get exercise templates list
    public void getTemplates(final FailureCallback callback) {
        // Uses an 8000 ms timeout with one retry at 16000 ms. A malformed element is reported
        // through onFailure.
        api.getArray("/templates/exercise", new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray response) {
                Log.v("exerciseTemplate", "success");
                // The whole list is built before onSuccess runs, so a failure on one element
                // delivers none of the others.
                try {
                    List<Exercise> exercises = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        Exercise exercise = new Exercise();
                        exercise.fromJson(obj);
                        exercises.add(exercise);
                    }
                    callback.onSuccess(exercises);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v(TAG, "error: " + message);
                callback.onFailure(message);
                // Returning true suppresses ApiClient's toast for this call.
                return true;
            }
        }, 8000);
    }

    //get template categories
    public void getTemplateCategories(final FailureCallback callback) {
        // Categories arrive as raw JSON array text. onError returns false, so ApiClient toasts
        // failures too.
        api.getArray("/templates/exercise/categories", new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray response) {
                callback.onSuccess(response.toString());
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v(TAG, "error: " + message);
                callback.onFailure(message);
                return false;
            }
        });
    }


    //get exercise template by id
    public void getTemplate(long exerciseId, final FailureCallback callback) {
        // The data object is itself the template, not wrapped under another key as in the coach
        // and asset replies. getObject skips onObject when data is missing, so that case produces
        // no callback.
        api.getObject("/templates/exercise/" + exerciseId, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                Log.v(TAG, "data:" + response.toString());
                Exercise exercise = new Exercise();
                exercise.fromJson(response);
                callback.onSuccess(exercise);
            }
            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v(TAG, "error: " + message);
                callback.onFailure(message);
                return true;
            }
        });
    }

    /**
     * Posts the template's JSON in the form field add; concatenating with an empty string converts
     * the toJson result to text.
     */
    public void saveTemplate(Exercise exercise, final FailureCallback callback) {
        Map params = new HashMap();
        params.put("add", "" + exercise.toJson());

        api.postObject("/user/templates/exercise", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                // This guard is needed because postObject passes null when the reply has no data
                // or the call failed. Failures have already reached onFailure through onError, so
                // nothing more is reported here.
                if (response == null) {
                    return;
                }

                // The saved template is built from the reply, not reused from the argument.
                Exercise exercise = new Exercise();
                exercise.fromJson(response);
                callback.onSuccess(exercise);
            }
            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v(TAG, "error: " + message);
                callback.onFailure(message);
                return false;
            }
        });
    }



    /**
     * POSTs an empty form to the template's delete path and reports success with 0L without
     * inspecting the reply.
     */
    public void deleteTemplate(long exerciseId, final FailureCallback callback) {
        Map params = new HashMap();
        api.postObject("/user/templates/exercise/" + exerciseId + "/delete", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                callback.onSuccess(0l);
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v(TAG, "error: " + message);
                callback.onFailure(message);
                return true;
            }
        });
    }
}
