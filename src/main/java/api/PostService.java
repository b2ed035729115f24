/*
 * Wraps the social post endpoints: deleting, rating and listing posts, and creating posts that
 * share a plan or a workout. Most calls send form fields through ApiClient.postObject or getObject
 * and report through a FailureCallback. Plan posts are sent as a multipart form instead, so that
 * stored images can be uploaded beside the plan JSON. Each reply is reduced to a single value
 * before onSuccess: a boolean, a rating, the feed's JSON text or an empty string.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.ixvofen.exercisetimer.R;

import app.alerts.JsonUtils;
import app.callback.FailureCallback;
import app.data.db.ImageStorage;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PostService {
    ApiClient api;
    Context context;

    public PostService(Context context) {
        api = new ApiClient(context);
        this.context = context;
    }

    /**
     * Log tag shared by every request in this class.
     */
    static String logTag= "Post Service";

    /**
     * Posts an empty form. On success the callback gets the reply's deleted boolean; a reply
     * without that field becomes a failure carrying the localised generic error text.
     */
    public void deletePost(long id, FailureCallback callback){
        Map<String, String> data = new HashMap<String, String>();
        api.postObject("/post/" + id + "/delete", data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                try {
                    Boolean deleted=object.getBoolean("deleted");
                    callback.onSuccess(deleted);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_occurred));
                }
            }
            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v(logTag, "error: " + error);
                callback.onFailure(error);
                return true;
            }
        });
    }

    public void getFeed(boolean following,boolean workouts, int sort, FailureCallback callback){
        Map<String, String> data = new HashMap<String, String>();
        data.put("following", following + "");
        // A sort of 0 selects popular ordering and any other value selects recent. For example,
        // following true, sort 1 and workouts false sends following=true and sorting=recent with
        // no filter field.
        data.put("sorting", (sort==0)?"popular":"recent" + "");
        if(workouts){
            data.put("filter", "workouts");
        }
        api.getObject("/feed", data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                // Hands the whole reply back as JSON text, leaving parsing to the caller.
                callback.onSuccess(object.toString());
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                // A failure is reported only when a callback was given.
                if(callback!=null)
                    callback.onFailure(error);
                return true;
            }
        });
    }

    /**
     * Builds a multipart form: one image part per stored plan image, then the plan JSON as "plan"
     * and the text as "message".
     */
    public void createPlanPost(String text,  TrainingPlan plan, FailureCallback callback){
        List<String> images=plan.getImageUuids();

        MultipartBody.Builder multipart=new MultipartBody.Builder();
        multipart.setType(MultipartBody.FORM);

        //load images
        if(images!=null){
            for(int i=0;i<images.size();i++){
                // Each image part is named by its uuid with the file name uuid.jpg. Uuids without
                // a stored file are dropped, so the post still goes out without those images.
                if(ImageStorage.imageExists(context, images.get(i))) {
                    multipart.addFormDataPart(images.get(i), images.get(i) + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), ImageStorage.getImageFile(context, images.get(i))));
                }
            }
        }
        //Add plan json
        multipart.addFormDataPart("plan",plan.toJsonString());
        //Add text
        multipart.addFormDataPart("message",text);
        multipart.build();

        // The reply body is not read; any successful reply is reported as an empty-string success.
        api.sendMultipart("/post/plan", multipart.build(),21,21, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                callback.onSuccess("");

            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                callback.onFailure(error);
                return false;
            }
        });

    }

    public void createWorkoutPost(String text, Workout workout, FailureCallback callback){
        Map<String, String> data = new HashMap<String, String>();
        // The workout travels as JSON text in one form field, and the message in another.
        data.put("workout", workout.toJsonString()+"");
        data.put("message", text);
        api.postObject("/post/workout", data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                // A null reply ends handling without calling the callback.
                if (object == null) return;
                callback.onSuccess("");
            }
            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v(logTag, "error: " + error);
                callback.onFailure(error);
                return false;
            }
        });

    }

    /**
     * Sends the rating as a decimal string to the admin rating path.
     */
    public void ratePost(long postId,int rating,FailureCallback callback){
        Map<String, String> data = new HashMap<String, String>();
                data.put("rate", rating+"");
        api.postObject("/admin/post/" + postId + "/rate", data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                try {
                    // The success value is whatever JsonUtils.getValue reads under "rating"; a
                    // JSONException becomes the generic localised error.
                    callback.onSuccess(JsonUtils.getValue(object,"rating"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_occurred));
                }
            }
            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v(logTag, "error: " + error);
                callback.onFailure(error);
                return true;
            }
        });

    }
}
