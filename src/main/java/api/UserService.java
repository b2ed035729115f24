/*
 * Handles the signed-in account against the server and keeps a local copy of it in preferences.
 * login, register and refreshToken post a form, then store the returned token and its expiry
 * through saveApiKey and saveApiKeyExpiry. login then calls fetchUser, which, like updateProfile,
 * changePassword and updateTerms, parses the returned user and writes it with saveUser. The static
 * helpers read that stored copy, so isEditor, isLevelTwo, hasWeight and getCachedUser depend on a
 * key having been saved. The key is also held in the static apiKeyCache, which stays in step with
 * storage only while every write goes through saveApiKey.
 */
package api;

import app.alerts.JsonUtils;
import app.callback.FailureCallback;
import app.config.AnalyticsTracker;
import app.config.AppConstants;
import app.fitness.Subscription;
import app.fitness.User;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserService {

    /**
     * Client used for every request in this class, built once from the constructor's context.
     */
    ApiClient api;
    Context context;
    AnalyticsTracker tracker;

    /**
     * Shared by all instances and by the static methods; getApiKey fills it on first read and
     * saveApiKey overwrites it. Once it holds a non-null value, including an empty string, stored
     * preferences are no longer consulted for the key.
     */
    public static String apiKeyCache;

    public UserService(Context ctx) {
        api = new ApiClient(ctx);
        this.context = ctx;
        tracker = new AnalyticsTracker(ctx);
    }

    /**
     * Result of a user fetch: onSuccess gets the parsed User, already written to the cache;
     * onFailure gets the server message, or an empty string when the response lacks a parsable
     * user object.
     */
    public interface UserCallback {
        void onFailure(String errorMessage);
        void onSuccess(User user);
    }

    /**
     * Signs in with email and password or with one of the optional tokens, then loads the full
     * profile. The analytics label depends on which field is filled: zipCode is checked before
     * country, so a user with both is tracked as google, and one with neither is tracked as email.
     */
    public void login(User user, FailureCallback callback) {
        if (user.zipCode != null && user.zipCode.length() > 0) {
            tracker.trackLogin("google");
        } else if (user.country != null && user.country.length() > 0) {
            tracker.trackLogin("facebook");
        } else {
            tracker.trackLogin("email");
        }

        // Concatenating with an empty string turns a null email or phone into the text null rather
        // than leaving the key out. The password field is filled from user.phone.
        HashMap<String, String> map = new HashMap<>();
        map.put("email", ""+user.email);
        map.put("version", "7.078");
        map.put("password", ""+user.phone);

        // Each optional token is added only when non-empty, so the server sees just the fields
        // actually provided.
        if (user.city != null && user.city.length() > 0) {
            map.put("fb_token", "" + user.city);
        }

        if (user.country != null && user.country.length() > 0) {
            map.put("fbid", "" + user.country);
        }

        if (user.name != null && user.name.length() > 0) {
            map.put("name", "" + user.name);
        }

        if (user.zipCode != null && user.zipCode.length() > 0) {
            map.put("google_token", "" + user.zipCode);
        }

        api.postObject("/login", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                // A null body ends the call without notifying the callback, so the caller gets
                // neither success nor failure.
                if (rootObject == null) {
                    return;
                }

                try {
                    String token = JsonUtils.getString(rootObject, "token");
                    Date expireDate = JsonUtils.getDate(rootObject, "expires_at");

                    // Token and expiry are stored before fetchUser is issued, so the stored key is
                    // already the new one when /user is requested.
                    saveApiKey(context, token);
                    saveApiKeyExpiry(context, expireDate);

                    // The caller's callback completes only after the profile is fetched and
                    // cached, and it receives that User rather than anything from the login
                    // response.
                    fetchUser(new UserCallback() {
                        @Override
                        public void onFailure(String errorMessage) {
                            callback.onFailure(errorMessage);
                        }

                        @Override
                        public void onSuccess(User user) {
                            callback.onSuccess(user);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_unexpected));
                }
            }
        });
    }

    /**
     * Creates an account by email and password and stores the returned token, but unlike login it
     * does not fetch the profile; success is reported with null. The newsletter flag is sent as 1
     * or 0.
     */
    public void register(User user, FailureCallback callback) {
        tracker.trackSignUp("email");
        HashMap<String, String> map = new HashMap<>();
        map.put("email", ""+user.email);
        map.put("password", ""+user.phone);
        map.put("newsletter", ""+(user.newsletter ? "1" : "0"));
        map.put("version", "7.078");

        api.postObject("/register", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                if (rootObject == null) {
                    return;
                }

                try {
                    String token = JsonUtils.getString(rootObject, "token");
                    Date expireDate = JsonUtils.getDate(rootObject, "expires_at");

                    saveApiKey(context, token);
                    saveApiKeyExpiry(context, expireDate);

                    callback.onSuccess(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_unexpected));
                }
            }
        }, 30000);
    }

    /**
     * Obtains a new token and expiry with no caller callback; request errors and unparsable
     * responses are only recorded to Crashlytics.
     */
    public void refreshToken() {
        HashMap<String, String> map = new HashMap<>();

        map.put("version", "7.078");

        api.postObject("/updatetoken", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                if (rootObject == null) {
                    return;
                }

                try {
                    String token = JsonUtils.getString(rootObject, "token");
                    Date expireDate = JsonUtils.getDate(rootObject, "expires_at");

                    // Both values are parsed before either is written, so a parse failure leaves
                    // the stored key and expiry unchanged.
                    saveApiKey(context, token);
                    saveApiKeyExpiry(context, expireDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Loads the profile from /user, caches it with saveUser, which also restarts the seven-day
     * cache window, and hands it to the callback. A null callback is allowed; the fetch then only
     * refreshes the cache.
     */
    public void fetchUser(final UserCallback callback) {
        api.getObject("/user", new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                if (callback != null) callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                try {
                    User user = new User();
                    // A missing or non-object user field raises JSONException, which is reported
                    // with an empty message.
                    user.fillFromJson(rootObject.getJSONObject("user"));
                    saveUser(context, user);
                    if (callback != null) callback.onSuccess(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onFailure("");
                }
            }
        });
    }

    /**
     * Posts the address to /password/forgot; any successful response is reported with null and its
     * body is not read.
     */
    public void forgotPassword(String email, final FailureCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", ""+email);
        api.postObject("/password/forgot", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Sends the profile fields together with the image through uploadAvatar, then replaces the
     * cached user. newsletter is sent as 1 or 0, and profile_visibility as the text of its number,
     * so it is always present.
     */
    public void updateProfile(User user, Bitmap image, FailureCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        if (user.name != null) {
            map.put("name", user.name);
        }
        if (user.email != null) {
            map.put("email", user.email);
        }
        if (user.age != null) {
            map.put("age", "" + user.age);
        }
        if (user.weight != null) {
            map.put("weight", "" + user.weight);
        }
        // level and gender are always sent, as an empty string when null. name, email, age, weight
        // and bio are left out when null.
        map.put("level", user.level == null ? "" : "" + user.level);
        map.put("gender", user.gender == null ? "" : "" + user.gender);
        map.put("version", "7.078");
        map.put("newsletter", ""+(user.newsletter ? "1" : "0"));
        if (user.bio != null) {
            map.put("bio", user.bio);
        }
        map.put("profile_visibility", ""+user.profileVisibility);

        api.uploadAvatar("/user", image, map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                // The cache is rewritten from the response rather than from the submitted user, so
                // it holds what the server returned.
                try {
                    User user = new User();
                    user.fillFromJson(rootObject.getJSONObject("user"));
                    saveUser(context, user);
                    callback.onSuccess(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_unexpected));
                }
            }
        });
    }

    /**
     * Returns the cached user when it was saved within the last seven days, otherwise refetches
     * through fetchUser. Without an API key it returns at once and the callback is never called.
     */
    public void getCachedUser(final UserCallback callback) {
        if (!hasApiKey(context)) {
            return;
        }

        Long cacheTime = PreferenceStore.getLongWithDefault(context, AppPreferences.userCachedPrefix + "cacheSaveTime", null);
        // The window is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. A cache
        // saved eight days ago gives a difference of about 691,200,000 ms, above the limit, so the
        // user is fetched again; a missing save time also forces a fetch.
        if (cacheTime != null && System.currentTimeMillis() - cacheTime <= 1000 * 60 * 60 * 24 * 7) { // check cache time (here week)
            callback.onSuccess(loadUser(context));
        } else {
            fetchUser(callback);
        }
    }

    /**
     * Deletes the account once the server accepts the password; the stored key and cached user are
     * not touched here, and success is reported with null.
     */
    public void deleteAccount(String password, FailureCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("password", ""+password);
        api.postObject("/user/delete", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Sets a new password; currentpassword is sent only when oldPass is non-empty, so null or an
     * empty string omits it. The returned user is cached before success is reported.
     */
    public void changePassword(String newPass, String oldPass, FailureCallback callback) {
        HashMap<String, String> map = new HashMap<>();

        if (oldPass != null && oldPass.length() > 0) {
            map.put("currentpassword", oldPass);
        }
        map.put("newpassword", newPass);

        api.postObject("/user/password", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                if (rootObject == null) {
                    return;
                }

                try {
                    User user = new User();
                    user.fillFromJson(rootObject.getJSONObject("user"));
                    saveUser(context, user);
                    callback.onSuccess(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_unexpected));
                }
            }
        });
    }

    /**
     * Records acceptance of terms and the newsletter choice, each as 1 or 0, with an app_version
     * field instead of the version field the other calls send, then caches the returned user.
     */
    public void updateTerms(boolean terms, boolean newsletter, FailureCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_version", "124");
        map.put("terms", ""+(terms ? "1" : "0"));
        map.put("newsletter", ""+(newsletter ? "1" : "0"));

        api.postObject("/user/terms", map, new ApiClient.ObjectListener() {
            @Override
            public boolean onError(String message, int response, boolean isConnectionError) {
                callback.onFailure(message);
                return true;
            }

            @Override
            public void onObject(JSONObject rootObject) {
                try {
                    User user = new User();
                    user.fillFromJson(rootObject.getJSONObject("user"));
                    saveUser(context, user);
                    callback.onSuccess(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(context.getString(R.string.error_unexpected));
                }
            }
        });
    }

    public static boolean hasApiKey(Context ctx) {
        // False both for a missing key and for the empty string that clearUser writes.
        return !TextUtils.isEmpty(getApiKey(ctx));
    }

    public static boolean isEnabled(Context ctx) {
        // True when the premium preference is set or a cached subscription parses; an unparsable
        // stored subscription counts as none.
        return AppPreferences.isPremium(ctx) || hasSubscription(ctx);
    }

    public static boolean isEditor(Context ctx) {
        // Without a key the cached flag is ignored, so editor rights are never reported while
        // signed out, even if old values remain.
        if (!hasApiKey(ctx)) {
            return false;
        }
        return PreferenceStore.getBoolean(ctx, AppPreferences.userCachedPrefix + "isEditor");
    }

    public static boolean isLevelTwo(Context ctx) {
        if (!hasApiKey(ctx)) {
            return false;
        }
        // A missing level reads as 0, so only a cached level of exactly 2, together with a key,
        // gives true.
        return PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "level", 0) == 2;
    }

    public static boolean hasWeight(Context ctx) {
        // Checks presence only: any cached weight, including 0, counts.
        return hasApiKey(ctx) && PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "weight", (Integer)null) != null;
    }

    public static boolean hasSubscription(Context ctx) {
        return getSubscriptionStatus(ctx) != null;
    }

    /**
     * True when no expiry is stored, or when now is within one week of the stored expiry or past
     * it. An expiry ten days ahead gives false; one five days ahead gives true.
     */
    public static boolean isExpiringSoon(Context ctx) {
        String expiry = getApiKeyExpiry(ctx);
        if (expiry == null || expiry.length() == 0) {
            return true;
        }
        Date dt = JsonUtils.parseDate(expiry);
        return System.currentTimeMillis() > dt.getTime() - (1000 * 60 * 60 * 24 * 7); // 1 week
    }

    public static int getWeight(Context ctx) {
        // Falls back to 1 when no weight is cached and, unlike hasWeight, does not require a key.
        return PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "weight", (Integer)1);
    }

    /**
     * Reads preferences only while the cache is null. A null stored value leaves the cache null,
     * so later calls read again, while an empty string is cached and returned from then on. The
     * debug log shows only whether a key is present, not the key.
     */
    public static String getApiKey(Context ctx) {
        if (apiKeyCache != null) {
            return apiKeyCache;
        }

        String settingValue = PreferenceStore.getString2(ctx, AppPreferences.apiToken);
        apiKeyCache = settingValue;

        if (AppConstants.debugEnabled) {
            Log.v("API Key loaded", settingValue != null && settingValue.length() > 0 ? "present" : "empty");
        }
        return settingValue;
    }

    /**
     * Not cached, unlike the key: each call reads preferences and returns the stored text, or
     * null, for isExpiringSoon to parse.
     */
    public static String getApiKeyExpiry(Context ctx) {
        String settingValue = PreferenceStore.getString2(ctx, AppPreferences.apiTokenExpire);
        if (AppConstants.debugEnabled) {
            Log.v("API Key expire loaded", settingValue);
        }
        return settingValue;
    }

    /**
     * Rebuilds a User from the keys saveUser writes, each under userCachedPrefix. Absent numeric
     * fields come back null, except profileVisibility, which defaults to 0.
     */
    public static User loadUser(Context ctx) {
        User user = new User();
        user.id = PreferenceStore.getLongWithDefault(ctx, AppPreferences.userCachedPrefix + "id", (Long) null);
        user.uuid = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "uuid");
        user.email = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "email");
        user.name = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "name");
        user.age = PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "age", (Integer) null);
        user.bio = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "bio");
        user.profileVisibility = PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "profileVisibility", 0);
        user.isEditor = PreferenceStore.getBoolean(ctx, AppPreferences.userCachedPrefix + "isEditor");
        user.gender = PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "gender", (Integer) null);
        user.photoUrl = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "photoUrl");
        user.weight = PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "weight", (Integer) null);
        user.level = PreferenceStore.getIntWithDefault(ctx, AppPreferences.userCachedPrefix + "level", (Integer) null);
        user.hasSetPassword = PreferenceStore.getBoolean(ctx, AppPreferences.userCachedPrefix + "hasSetPassword");

        user.dateCreated = JsonUtils.parseDate(PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "dateCreated"));
        user.dateUpdated = JsonUtils.parseDate(PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "dateUpdated"));
        user.premiumUntil = JsonUtils.parseDate(PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "premiumUntil"));
        user.acceptTerms = PreferenceStore.getBoolean(ctx, AppPreferences.userCachedPrefix + "acceptedTerms");

        user.isCoachPremium = PreferenceStore.getBoolean(ctx, AppPreferences.userCachedPrefix + "isCoachPremium");
        user.isCoachMemberPremium = PreferenceStore.getBoolean(ctx, AppPreferences.userCachedPrefix + "isCoachMemberPremium");

        String subscriptionStr = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "subscriptionStatus");
        if (subscriptionStr != null && subscriptionStr.length() > 0) {
            try {
                Subscription subscription = new Subscription();
                // The subscription is attached before parsing, so if the stored text is not valid
                // JSON the user still carries an empty Subscription; getSubscriptionStatus returns
                // null in that case instead.
                user.activeSubscription = subscription;
                subscription.fillFromJson(new JSONObject(subscriptionStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    /**
     * Parses the cached subscription text on every call; a missing, empty or unparsable value
     * yields null, which hasSubscription and isEnabled treat as no subscription.
     */
    public static Subscription getSubscriptionStatus(Context ctx) {
        String subscriptionStr = PreferenceStore.getString2(ctx, AppPreferences.userCachedPrefix + "subscriptionStatus");
        if (subscriptionStr != null && subscriptionStr.length() > 0) {
            try {
                Subscription subscription = new Subscription();
                subscription.fillFromJson(new JSONObject(subscriptionStr));
                return subscription;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Signs out locally by overwriting the key with an empty string, which also resets apiKeyCache
     * so hasApiKey turns false at once, and by removing the cached profile keys. Removing
     * cacheSaveTime makes getCachedUser fetch once a key is saved again.
     */
    public void clearUser() {
        saveApiKey(context, "");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "id");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "email");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "name");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "age");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "gender");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "photoUrl");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "weight");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "level");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "hasSetPassword");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "dateCreated");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "dateUpdated");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "premiumUntil");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "cacheSaveTime");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "subscriptionStatus");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "isCoachPremium");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "isCoachMemberPremium");
        PreferenceStore.removeSetting(context, AppPreferences.userCachedPrefix + "acceptedTerms");
    }

    /**
     * Updates the in-memory cache and the stored value together; a key written any other way would
     * leave getApiKey returning the old cached value.
     */
    public static void saveApiKey(Context ctx, String apiKey) {
        apiKeyCache = apiKey;

        PreferenceStore.putString(ctx, apiKey, AppPreferences.apiToken);
    }

    /**
     * Stores the expiry as text formatted by JsonUtils, the same text isExpiringSoon later parses
     * back.
     */
    public static void saveApiKeyExpiry(Context ctx, Date expiry) {
        PreferenceStore.putString(ctx, JsonUtils.formatDate(expiry), AppPreferences.apiTokenExpire);
    }

    /**
     * Writes each field under userCachedPrefix, matching the keys loadUser reads, and stamps
     * cacheSaveTime with the current time, which starts the seven-day window getCachedUser checks.
     */
    public static void saveUser(Context ctx, User user) {
        PreferenceStore.putLong(ctx, user.id, AppPreferences.userCachedPrefix + "id");
        PreferenceStore.putString(ctx, user.uuid, AppPreferences.userCachedPrefix + "uuid");
        PreferenceStore.putString(ctx, user.email, AppPreferences.userCachedPrefix + "email");
        PreferenceStore.putString(ctx, user.name, AppPreferences.userCachedPrefix + "name");
        PreferenceStore.putInt(ctx, user.profileVisibility, AppPreferences.userCachedPrefix + "profileVisibility");
        PreferenceStore.putBoolean(ctx, user.isEditor, AppPreferences.userCachedPrefix + "isEditor");
        PreferenceStore.putString(ctx, user.bio, AppPreferences.userCachedPrefix + "bio");
        PreferenceStore.putInt(ctx, user.age, AppPreferences.userCachedPrefix + "age");
        PreferenceStore.putInt(ctx, user.gender, AppPreferences.userCachedPrefix + "gender");
        PreferenceStore.putString(ctx, user.photoUrl, AppPreferences.userCachedPrefix + "photoUrl");
        PreferenceStore.putInt(ctx, user.weight, AppPreferences.userCachedPrefix + "weight");
        PreferenceStore.putInt(ctx, user.level, AppPreferences.userCachedPrefix + "level");
        PreferenceStore.putBoolean(ctx, user.hasSetPassword, AppPreferences.userCachedPrefix + "hasSetPassword");

        PreferenceStore.putString(ctx, JsonUtils.formatDate(user.dateCreated), AppPreferences.userCachedPrefix + "dateCreated");
        PreferenceStore.putString(ctx, JsonUtils.formatDate(user.dateUpdated), AppPreferences.userCachedPrefix + "dateUpdated");
        PreferenceStore.putString(ctx, JsonUtils.formatDate(user.premiumUntil), AppPreferences.userCachedPrefix + "premiumUntil");
        PreferenceStore.putLong(ctx, System.currentTimeMillis(), AppPreferences.userCachedPrefix + "cacheSaveTime");
        PreferenceStore.putBoolean(ctx, user.acceptTerms, AppPreferences.userCachedPrefix + "acceptedTerms");

        // The subscription is kept as its JSON text; with none, null is written in place of any
        // earlier subscription text.
        if (user.activeSubscription != null) {
            PreferenceStore.putString(ctx, user.activeSubscription.toJson().toString(), AppPreferences.userCachedPrefix + "subscriptionStatus");
        } else {
            PreferenceStore.putString(ctx, null, AppPreferences.userCachedPrefix + "subscriptionStatus");
        }

        PreferenceStore.putBoolean(ctx, user.isCoachPremium, AppPreferences.userCachedPrefix + "isCoachPremium");
        PreferenceStore.putBoolean(ctx, user.isCoachMemberPremium, AppPreferences.userCachedPrefix + "isCoachMemberPremium");
    }

}
