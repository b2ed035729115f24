package api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.callback.SuccessCallback;
import app.fitness.User;

/**
 * Login-screen helpers: the Facebook profile of the signed-in account, turned into a User for
 * UserService.login, and a debug log of the stored API key.
 */
public class AuthHelper {

    /**
     * Reads id, name and e-mail of the current Facebook account. The user carries the access token
     * in city and the Facebook id in country, the fields UserService.login sends as fb_token and
     * fbid. Without a current token, or when the request fails, the callback is not called.
     */
    public static void fetchFacebookUser(final SuccessCallback callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    return;
                }
                User user = new User();
                user.email = object.optString("email", null);
                user.name = object.optString("name", null);
                user.country = token.getUserId();
                user.city = token.getToken();
                callback.onSuccess(user);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public static void logDebugInfo(Context context) {
        Log.v("AuthHelper", "API key: " + (UserService.hasApiKey(context) ? "present" : "empty")
                + ", expires: " + UserService.getApiKeyExpiry(context)
                + ", server: " + ApiClient.baseUrl());
    }
}
