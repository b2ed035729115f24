/*
 * Shares training plans through the server and fetches plans shared by others. sharePlan uploads
 * the plan JSON and its locally stored images as one multipart form and yields the reply's
 * share_url. shareLink wraps sharePlan: it appends that value to a fixed share URL prefix, hands
 * the text to MediaExporter.shareText and toasts any error. getSharedPlan downloads a plan by uuid
 * and rebuilds a TrainingPlan from the reply's "plan" object.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.callback.FailureCallback;
import app.core.MediaExporter;
import app.data.db.ImageStorage;
import app.model.workout.TrainingPlan;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanShareService {
    ApiClient api;
    Context context;
    public PlanShareService(Context context){
        this.api = new ApiClient(context);
        this.context = context;
    }

    /**
     * The uuid is appended to the path exactly as given.
     */
    public void getSharedPlan(String uuid, final FailureCallback callback){
        api.getObject("/plan/share/" + uuid, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                Log.v("SERVER_home", "success");
                Log.v("SERVER_home", "data:" + data.toString());
                TrainingPlan set = new TrainingPlan();
                try {
                    // Only the nested "plan" object is parsed; a reply lacking it ends in
                    // onFailure with an empty string.
                    set.fromJson(data.getJSONObject("plan"));
                    callback.onSuccess(set);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("");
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

    public void shareLink(final TrainingPlan plan, String name, final FailureCallback callback){
        // This inner callback adapts sharePlan's String result. onSuccess casts it and builds the
        // link, and the caller finally receives plan.startTime rather than the link.
        sharePlan(plan, new FailureCallback(){
            public void onLinkCreated(String link) {
                MediaExporter.shareText(context, "https://share.example/plans/shared/"+link, plan.getName());
                callback.onSuccess(plan.startTime);
            }
            @Override
            public void onFailure(String error){
                // Null or empty errors, such as the empty string sharePlan sends on a bad reply,
                // become "Error", so the toast and the caller both get visible text.
                if (error == null || error.length() == 0)
                    error = "Error";
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(Object o) {
                onLinkCreated((String) o);
            }
        });
    }

    public void sharePlan(TrainingPlan plan, final FailureCallback callback) {
        List<String> imageUuids = plan.getImageUuids();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (imageUuids != null) {
            for (int i = 0; i < imageUuids.size(); i++) {
                // Images whose file is missing locally are skipped instead of failing the upload.
                // Each kept image becomes a form part named by its uuid with filename uuid.jpg,
                // e.g. "abc" gives part "abc" and file "abc.jpg".
                if (ImageStorage.imageExists(context, imageUuids.get(i)))
                    builder.addFormDataPart(imageUuids.get(i), imageUuids.get(i) + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), ImageStorage.getImageFile(context, imageUuids.get(i))));
            }
        }
        // The plan JSON follows the images as the form field "plan".
        builder.addFormDataPart("plan", plan.toJsonString());
        MultipartBody requestBody = builder.build();


        api.sendMultipart("/plan/share", requestBody, 21, 21, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                String uuid = null;
                try {
                    // A reply without share_url reports an empty error string, which shareLink
                    // turns into "Error".
                    uuid = data.getString("share_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("");
                    return;
                }
                callback.onSuccess(uuid);
            }
            @Override
            public boolean onError(String data, int code, boolean multithread) {
                callback.onFailure(data);
                return false;
            }
        });

    }
}
