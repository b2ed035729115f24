/*
 * Sends a report about a comment to the server as a single form field carrying the comment's JSON.
 * The result goes to a FailureCallback: an empty string on success, or the server error text on
 * failure.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.callback.FailureCallback;
import app.fitness.Comment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportService {
    ApiClient api;
    Context context;

    public ReportService(Context context) {
        this.api = new ApiClient(context);
        this.context = context;
    }

    public void sendReport(Comment comment, FailureCallback callback) {
        Map<String, String> data = new HashMap<String, String>();

        // The whole comment is serialised, so the server receives every field that toJson writes.
        data.put("report", comment.toJson().toString() + "");
        api.postObject("/report", data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                // A null reply ends handling without calling the callback.
                if (object == null) return;
                callback.onSuccess("");
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v("ReportService", "error: " + error);
                callback.onFailure(error);
                return false;
            }
        });

    }
}
