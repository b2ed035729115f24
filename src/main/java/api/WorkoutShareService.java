/*
 * Shares workouts through the server and opens shared ones by id. shareWorkout calls
 * createShareLink, which calls createShareUrl; that posts the workout as JSON and passes the
 * returned share_url text back up. There it is appended to a fixed base address, wrapped in a
 * ShareResult and handed to MediaExporter as text. fetchSharedWorkout goes the other way, parsing
 * a Workout from the server's workout object.
 */
package api;

import app.callback.FailureCallback;
import app.core.MediaExporter;
import app.model.workout.Workout;
import app.share.ShareResult;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutShareService {

    ApiClient apiClient;
    Context context;

    public WorkoutShareService(Context context) {
        this.apiClient = new ApiClient(context);
        this.context = context;
    }

    /**
     * On success the callback gets the parsed Workout; a response without a workout object is
     * reported with an empty message.
     */
    public void fetchSharedWorkout(String shareId, FailureCallback callback) {
        Log.v("SERVER_home", "shareUrl:" + shareId);
        apiClient.getObject("/workout/share/" + shareId, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                return false;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + rootObject.toString());

                Workout workout = new Workout();
                try {
                    workout.fromJson(rootObject.getJSONObject("workout"));
                    callback.onSuccess(workout);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * The caller's onSuccess receives workout.startTime, not the link. The link goes only to
     * MediaExporter.shareText, together with the workout name.
     */
    public void shareWorkout(Workout workout, String message, FailureCallback callback) {
        createShareLink(workout, message, new FailureCallback() {
            public void handleResult(ShareResult result) {
                if (result == null) return;
                callback.onSuccess(workout.startTime);
                MediaExporter.shareText(context, result.url, workout.getName());
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((ShareResult) result);
            }
        });
    }

    /**
     * Reports the share_url string from the response, or calls onFailure with null when that field
     * is missing.
     */
    public void createShareUrl(Workout workout, FailureCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("workout", "" + workout.toJsonString());

        apiClient.postObject("/workout/share", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                return false;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                // If the response is null, the callback is never called.
                if (rootObject == null) {
                    return;
                }
                try {
                    String shareUrl = rootObject.getString("share_url");
                    callback.onSuccess(shareUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(null);
                }
            }
        });
    }

    public void createShareLink(Workout workout, String message, FailureCallback callback) {
        // A null workout returns at once without calling the callback.
        if (workout == null) {
            return;
        }
        Log.v("WORKOUT", workout.toJsonString());

        createShareUrl(workout, new FailureCallback() {
            public void onShareUrl(String shareId) {
                callback.onSuccess(new ShareResult("https://workouts.example/workouts/shared/" + shareId, shareId, workout.startTime));
            }

            @Override
            public void onFailure(String errorMessage) {
                // The caller is told first, then a short toast shows the server message, or a
                // fixed string resource when the message is null, as after an unparsable response.
                callback.onFailure(errorMessage);

                if (errorMessage != null) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, 2131951872, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object shareId) {
                onShareUrl((String) shareId);
            }
        });
    }
}
