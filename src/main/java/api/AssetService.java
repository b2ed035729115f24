/*
 * Looks up an asset's URL with GET /assets/{path} through ApiClient, reads data.asset.url from the
 * reply and hands it to the callback's onSuccess.
 */
package api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;
import app.callback.FailureCallback;

public class AssetService {

    ApiClient api;
    Context context;

    public AssetService(Context context) {
        this.api = new ApiClient(context);
        this.context = context;
    }

    /**
     * A reply whose data has no asset object calls onFailure with an empty message, and a reply
     * without data calls neither method. Returning false from onError also lets ApiClient toast
     * the server message.
     */
    public void getAssetUrl(String path, final FailureCallback callback) {
        api.getObject("/assets/" + path, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                try {
                    JSONObject obj = response.getJSONObject("asset");
                    String url = JsonUtils.getString(obj, "url");
                    callback.onSuccess(url);
                } catch (JSONException e) {
                    callback.onFailure("");
                }
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v("assets", "error: " + message);
                callback.onFailure(message);
                return false;
            }
        });
    }
}
