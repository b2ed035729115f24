/*
 * Loads the body-part list with GET /bodyparts and passes it to the callback as JSON array text.
 */
package api;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

import app.callback.FailureCallback;

public class BodyPartService {
    ApiClient api;
    Context context;

    public BodyPartService(Context context) {
        this.api = new ApiClient(context);
        this.context = context;
    }

    //get body parts list
    public void getBodyParts(final FailureCallback callback) {
        // onSuccess receives the raw array text, not parsed objects. onError returns false, so
        // ApiClient also toasts the message.
        api.getArray("/bodyparts", new ApiClient.ArrayListener() {
            @Override
            public void onArray(JSONArray response) {
                callback.onSuccess(response.toString());
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                return false;
            }
        });
    }
}
