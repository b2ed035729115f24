/*
 * Loads user profiles into PostFeed objects by numeric id, by uuid or for the signed-in user,
 * builds share links for a profile, and follows or unfollows users. The three profile requests
 * share one shape: the reply fills a new PostFeed that goes to a ProfileListener, and that
 * listener may be null. Only the own-profile request also stores the user it contains, through
 * UserService.saveUser. Follow and unfollow post empty forms and report the reply's success
 * boolean through a FailureCallback.
 */
package api;

import android.content.Context;
import android.util.Log;

import app.callback.FailureCallback;
import app.config.AnalyticsTracker;
import app.fitness.PostFeed;
import app.fitness.User;
import app.share.ShareLink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileService {
    ApiClient api;
    AnalyticsTracker cache;
    Context context;

    public ProfileService(Context context) {
        api = new ApiClient(context);
        this.context = context;
        this.cache = new AnalyticsTracker(context);
    }

    /**
     * onError receives the server's error text unchanged.
     */
    public interface ProfileListener {
        void onProfile(PostFeed profile);

        void onError(String message);
    }

    /**
     * With a null listener the request is still sent, but its result is dropped.
     */
    public void getProfile(long userId, ProfileListener listener) {

        api.getObject("/profile/" + userId, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                PostFeed profile = new PostFeed();
                profile.fillFromJson(object);
                if (listener != null)
                    listener.onProfile(profile);
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                if (listener != null)
                    listener.onError(error);
                return true;
            }
        });
    }

    public void getProfileByUuid(String uuid, ProfileListener listener) {
        api.getObject("/profile/uuid/" + uuid, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                PostFeed profile = new PostFeed();
                profile.fillFromJson(object);

                if (listener != null)
                    listener.onProfile(profile);
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                if (listener != null)
                    listener.onError(error);
                return true;
            }
        });
    }

    public void getOwnProfile(ProfileListener listener) {
        api.getObject("/user/profile", new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                PostFeed profile = new PostFeed();
                profile.fillFromJson(object);

                // The local save is skipped when the reply carried no user, and the listener is
                // still notified either way.
                if(profile.user!=null) {
                    UserService.saveUser(context, profile.user);
                }
                if (listener != null)
                    listener.onProfile(profile);

            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                if (listener != null)
                    listener.onError(error);
                return true;
            }
        });

    }


    /**
     * Makes no request; it builds a profile link from the user's uuid and passes it as a ShareLink
     * holding the link, the uuid and the id.
     */
    public void shareProfile(User user, FailureCallback callback) {
        if (user == null) return;
        if (user.uuid == null) return;
        // A null user or uuid returns earlier without any callback, so the caller hears nothing in
        // that case.
        String link = "https://workoutapp.example/profile/" + user.uuid;
        ShareLink shareLink = new ShareLink(link, user.uuid, user.id);
        callback.onSuccess(shareLink);
    }

    //follow
    public void followUser(long id, FailureCallback callback) {
        // Posts an empty form to the follow path for the given user id.
        Map<String, String> data = new HashMap<String, String>();
        api.postObject("/follow/" + id, data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                // A null reply ends handling with no callback; a reply without a success field
                // reports the failure text "error".
                if (object == null) return;
                try {
                    boolean success = object.getBoolean("success");
                    callback.onSuccess(success);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("error");
                }

            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v("ProfileService", "error: " + error);
                callback.onFailure(error);
                return false;
            }
        });
    }

    //unfollow
    public void unfollowUser(long id, FailureCallback callback) {
        // Mirrors followUser on the unfollow path, with the same null and missing-field handling.
        Map<String, String> data = new HashMap<String, String>();
        api.postObject("/unfollow/" + id, data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                if (object == null) return;
                try {
                    boolean success = object.getBoolean("success");
                    callback.onSuccess(success);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("error");
                }
            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                Log.v("ProfileService", "error: " + error);
                callback.onFailure(error);
                return false;
            }
        });
    }

}
