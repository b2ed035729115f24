/*
 * Wraps the server's folder endpoints: each request method builds its form parameters, sends them
 * through this instance's ApiClient, and routes every successful reply through dispatchResponse
 * into handleResponse. All four requests share that handler, so each reply must carry the full
 * folder list under "folders". parseFolders turns that list into Folder objects for the caller's
 * FailureCallback. Transport errors skip the handler and reach onFailure with the server's raw
 * text.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.callback.FailureCallback;
import app.fitness.Folder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderService {
    /**
     * One ApiClient per service, built from the constructor's context and shared by every request
     * below.
     */
    ApiClient api;
    Context context;
    static String TAG = "folder Service";
    public FolderService(Context context){
        this.api = new ApiClient(context);
        this.context = context;
    }


    /**
     * Static bridge that lets the anonymous listeners reach the private handler on the given
     * instance; it adds no logic of its own.
     */
    static void dispatchResponse(FolderService service, JSONObject data, final FailureCallback callback){
        service.handleResponse(data, callback);
    }
    /**
     * A reply without "folders", or one that fails to parse, is reported as the literal "error",
     * so the caller never sees the server's text on these paths.
     */
    private void handleResponse(JSONObject data, FailureCallback callback){
        Log.v(TAG, "data:" + data);
        // postObject forwards null after onError has already reported the failure.
        if (data == null) return;
        try {
            if (!data.has("folders")) {
                callback.onFailure("error");
                return;
            }
            callback.onSuccess(parseFolders(data.getJSONArray("folders")));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");
        }
    }
    /**
     * Builds one Folder per array element, in order, and lets Folder.fromJson fill it. An empty
     * array yields an empty list, and a non-object element throws JSONException out to
     * handleResponse. The list is raw, so callers cast elements to Folder.
     */
    public List parseFolders(JSONArray data) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            Folder set = new Folder();
            set.fromJson(data.getJSONObject(i));
            list.add(set);
        }
        return list;
    }

    public void deleteFolder(long id, final FailureCallback callback){
        // The delete request has no body fields; the id travels only in the path, e.g. id 42 posts
        // to /user/folders/42/delete.
        Map<String, String> params = new HashMap();
        api.postObject("/user/folders/" + id + "/delete", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                dispatchResponse(FolderService.this, data, callback);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v(TAG, "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });

    }
    public void getFolders(final FailureCallback callback){
        api.getObject("/user/folders", new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                dispatchResponse(FolderService.this, data, callback);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v(TAG, "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });
    }
    public void addFolder(final Folder folder, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // The folder is serialized to a JSON string and sent as the single form field "add".
        params.put("add", "" + (folder.toJson().toString()));
        api.postObject("/user/folders", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                dispatchResponse(FolderService.this, data, callback);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v(TAG, "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });

    }
    public void updateFolder(final Folder folder, final FailureCallback callback){
        Map<String, String> params = new HashMap();
        // Update reuses the "add" field name; only the path, which ends in folder.id, tells the
        // server which folder changes.
        params.put("add", "" + (folder.toJson().toString()));
        api.postObject("/user/folders/" + folder.id, params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject data) {
                dispatchResponse(FolderService.this, data, callback);
            }

            @Override
            public boolean onError(String data, int code, boolean multithread) {
                Log.v(TAG, "error: " + data);
                callback.onFailure(data);
                return true;
            }
        });

    }
}
