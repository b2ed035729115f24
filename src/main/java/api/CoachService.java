/*
 * Wraps the coach endpoints: checking and accepting an invite code, submitting onboarding data,
 * unsubscribing and fetching the current coach. Each method makes one ApiClient call and reports
 * through a FailureCallback. Depending on the endpoint, onSuccess receives a CoachProfile, JSON
 * text or an empty string. Every onError forwards the message to onFailure; all return true except
 * getCoach's, so only getCoach's failures are also toasted by ApiClient.
 */
package api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvofen.exercisetimer.R;
import app.callback.FailureCallback;
import app.fitness.ClientInfo;
import app.fitness.CoachProfile;

public class CoachService {

    ApiClient api;
    Context context;

    public CoachService(Context context) {
        this.api = new ApiClient(context);
        this.context = context;
    }


    /**
     * The invite code is appended to the path as given, without URL encoding. When the data has no
     * coach object, or coach is JSON null, neither onSuccess nor onFailure is called.
     */
    public void checkInvite(String inviteCode, final FailureCallback callback) {
        api.getObject("/invite/check/" + inviteCode, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                try {
                    if (response.has("coach") && !response.isNull("coach")) {
                        JSONObject obj = response.getJSONObject("coach");

                        CoachProfile coachProfile = new CoachProfile();
                        // fromJson fills the new profile from the coach object before it is handed
                        // over.
                        coachProfile.fromJson(obj);
                        callback.onSuccess(coachProfile);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_server));
                }
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                // Returning true stops ApiClient from showing its own toast for this failure.
                return true;
            }
        });
    }


    /**
     * Sends the client info as JSON text in the form field member. A coach object in the reply
     * becomes a CoachProfile, just as in checkInvite.
     */
    public void submitOnboarding(ClientInfo clientInfo, final FailureCallback callback) {
        Map params = new HashMap();
        params.put("member", clientInfo.toJson().toString());

        // postObject goes through ApiClient.request, which calls onObject even when the reply's
        // data is missing.
        api.postObject("/coach/submitonboard", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                try {
                    if (response.has("coach") && !response.isNull("coach")) {
                        JSONObject obj = response.getJSONObject("coach");

                        CoachProfile coachProfile = new CoachProfile();
                        coachProfile.fromJson(obj);
                        callback.onSuccess(coachProfile);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_server));
                }
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                return true;
            }
        });
    }

    /**
     * Posts an empty form to /invite/accept/{code}. The reply's content is ignored, and an empty
     * string is passed to onSuccess.
     */
    public void acceptInvite(String inviteCode, final FailureCallback callback) {
        Map params = new HashMap();
        api.postObject("/invite/accept/" + inviteCode, params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
               callback.onSuccess("");
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                return true;
            }
        });
    }

    //unsubscribe from the coach
    public void unsubscribe(final FailureCallback callback) {
        Map params = new HashMap();
        api.postObject("/coach/unsubscribe", params, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
                callback.onSuccess("");
            }

            @Override
            public boolean onError(String message, int statusCode, boolean noInternet) {
                Log.v("SERVER_home", "error: " + message);
                callback.onFailure(message);
                return true;
            }
        });
    }


    //get coach details
    public void getCoach(final FailureCallback callback) {
        api.getObject("/coach", new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject response) {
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
