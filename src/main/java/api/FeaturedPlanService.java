/*
 * Fetches featured training plans and workouts from the server and turns each JSON reply into app
 * model objects, which are handed to a FailureCallback. Each request method builds a path and
 * passes an anonymous listener to ApiClient. That listener either fills a fresh model and calls
 * onSuccess, or forwards the server's error text to onFailure. Only the list request goes through
 * parsePlans, and it turns that method's null result into a failure.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.callback.FailureCallback;
import app.fitness.PlanGroup;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedPlanService {
    ApiClient api;
    Context context;

    public FeaturedPlanService(Context context) {
        api = new ApiClient(context);
        this.context = context;
    }

    /**
     * Builds one PlanGroup per array element, in array order. If any element cannot be read as a
     * JSON object, the whole parse gives up and returns null instead of a partial list, so callers
     * must treat null as failure.
     */
    public List parsePlans(JSONArray array) {
        try {
            List data = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                PlanGroup planGroup = new PlanGroup();
                planGroup.fillFromJson(array.getJSONObject(i)); //add plan
                data.add(planGroup);
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getFeaturedPlans(FailureCallback callback) {
        api.getArray("/plan/featured", new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray array) {
                // A null list means local parsing failed rather than the request, so there is no
                // server message and onFailure gets an empty string.
                List plans = parsePlans(array);
                if (plans == null)
                    callback.onFailure("");
                else
                    callback.onSuccess(plans);
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v("SERVER_home", "error: " + error);
                callback.onFailure(error);
                return true;
            }
        });
    }

    public void getFeaturedPlan(long planId, boolean includeWorkouts, FailureCallback callback) {
        // The workouts flag is sent as 1 or 0; for example, planId 42 with includeWorkouts true
        // requests /plan/featured/42?exercises=1.
        api.getObject("/plan/featured/" + planId + "?exercises=" + (includeWorkouts ? 1 : 0), new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                TrainingPlan plan = new TrainingPlan();
                plan.fromJson(object);
                callback.onSuccess(plan);
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                callback.onFailure(error);
                return true;
            }
        });
    }

    public void getFeaturedPlanBySlug(String slug, boolean includeWorkouts, FailureCallback callback) {
        // Same reply handling as getFeaturedPlan, but the plan is looked up by slug, which is put
        // into the path exactly as given.
        api.getObject("/plan/featured/slug/" + slug + "?exercises=" + (includeWorkouts ? 1 : 0), new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                TrainingPlan plan = new TrainingPlan();
                plan.fromJson(object);
                callback.onSuccess(plan);
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                callback.onFailure(error);
                return true;
            }
        });
    }

    /**
     * Takes no query flag; the reply is read straight into a new Workout with fromJson.
     */
    public void getFeaturedWorkout(long id, FailureCallback callback) {
        api.getObject("/plan/featured/workout/" + id, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                Workout workout = new Workout();
                workout.fromJson(object);
                callback.onSuccess(workout);
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                callback.onFailure(error);
                return true;
            }
        });
    }

}
