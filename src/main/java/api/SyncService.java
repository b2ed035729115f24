/*
 * Synchronizes local workout entities with the server for one user id. getSummary fetches the
 * server's per-item summary as BaseEntity objects. sync sends a SyncRequest's additions, updates,
 * deletions and fetch requests in one multipart upload, together with the images referenced by
 * added or updated entities. sync builds that body inside a Runnable passed to ThreadUtils.execute
 * rather than on the calling thread.
 */
package api;

import android.content.Context;

import app.callback.FailureCallback;
import app.alerts.ThreadUtils;
import app.config.AppUtils;
import app.data.db.ImageStorage;
import app.model.workout.BaseEntity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sync.SyncRequest;

public class SyncService {
    /**
     * userId is inserted into both request paths, e.g. "/user/" + userId + "/sync".
     */
    String userId;
    ApiClient api;
    Context context;
    public SyncService(Context context, String user_id){
        userId = user_id;
        api = new ApiClient(context);
        this.context = context;
    }

    public void getSummary(final SyncCallback callback){
        // The path and the "item_summery" key must stay spelled exactly as written to match the
        // server.
        api.getObject("/user/" + userId + "/summery", new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                // Any exception, including a failure inside the BaseEntity constructor, is
                // recorded with Crashlytics and reported as an empty error string. An empty array
                // gives onSummary a zero-length array.
                try {
                    JSONArray array = data.getJSONArray("item_summery");
                    BaseEntity[] entities = new BaseEntity[array.length()];
                    for (int i = 0 ; i < array.length(); i++){
                        JSONObject o = array.getJSONObject(i);
                        BaseEntity e = new BaseEntity(o);
                        entities[i] = e;
                    }
                    callback.onSummary(entities);
                } catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                    callback.onError("");
                }
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                callback.onError(data);
                return true;
            }
        });
    }

    /**
     * Receives the parsed summary array or an error string; the string carries server text only
     * for transport errors and is empty for parse failures.
     */
    public interface SyncCallback{
        void onSummary(BaseEntity[] items);
        void onError(String error);
    }
    /**
     * org is copied into a final local so the Runnable can capture it. tag is concatenated, so
     * null is sent as "null".
     */
    public void sync(SyncRequest org, String tag, final FailureCallback callback){
        final SyncRequest r = org;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                List<String> imageUuids = new ArrayList<>();

                //prepare add
                JSONArray add_array = new JSONArray();
                // Image uuids of added and updated entities go into one list in order; no
                // duplicates are removed, so a uuid referenced by two entities is attached twice.
                if (r.toAdd != null) {
                    for (int i =0; i < r.toAdd.size(); i++) {
                        add_array.put(r.toAdd.get(i).toJson());
                        List<String> uuids = r.toAdd.get(i).getImageUuids();
                        if (uuids != null)
                            imageUuids.addAll(uuids);
                    }
                }

                //prepare update
                JSONArray update_array = new JSONArray();
                if (r.toUpdate != null) {
                    for (int i = 0; i < r.toUpdate.size(); i++) {
                        update_array.put(r.toUpdate.get(i).toJson());
                        List<String> uuids = r.toUpdate.get(i).getImageUuids();
                        if (uuids != null)
                            imageUuids.addAll(uuids);
                    }
                }

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // Every collected uuid is attached without the existence check that
                // PlanShareService.sharePlan performs.
                for (int i = 0; i < imageUuids.size(); i++) {
                    builder.addFormDataPart(imageUuids.get(i), imageUuids.get(i) + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), ImageStorage.getImageFile(context, imageUuids.get(i))));
                }
                builder.addFormDataPart("tag", "" + tag);
                // Each list field is sent only when its list is non-null; an empty list is still
                // sent as "[]".
                if (r.toAdd != null)
                    builder.addFormDataPart("add", add_array.toString());
                if (r.toUpdate != null)
                    builder.addFormDataPart("update", update_array.toString());
                if (r.toDelete != null)
                    builder.addFormDataPart("delete", AppUtils.toJsonArray(r.toDelete).toString());
                if (r.toGet != null)
                    builder.addFormDataPart("get", AppUtils.toJsonArray(r.toGet).toString());
                MultipartBody requestBody = builder.build();

                api.sendMultipart("/user/" + userId + "/sync", requestBody, 31, 31, new ApiClient.ObjectListener() {
                    @Override
                    public void onObject(JSONObject data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public boolean onError(String data, int code, boolean multithread) {
                        // The server's error text is not passed on; the caller always receives an
                        // empty string here.
                        callback.onFailure("");
                        return false;
                    }
                });
            }
        });
    }
}
