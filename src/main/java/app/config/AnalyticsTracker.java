/*
 * Each track or log method turns a usage event into one info-level log line under the Analytics
 * tag, through the private log helper. The constructor keeps nothing, so every instance behaves
 * the same, and nothing beyond the log line is stored. Events carry at most one key and value, and
 * some methods join two values into that single field.
 */
package app.config;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. Firebase Analytics isn't served to this build, so they go to the log.
 */
public class AnalyticsTracker {

    private static final String TAG = "Analytics";

    /**
     * The context is not stored, and creating a tracker has no side effects.
     */
    public AnalyticsTracker(Context context) {
    }

    private void log(String event, String key, Object value) {
        // With no key the line is just the event name; otherwise " key=value" is appended, so
        // logScreen("home") writes "screen_view screen_name=home".
        Log.i(TAG, event + (key != null ? " " + key + "=" + value : ""));
    }

    public void trackEvent(String event) {
        log(event, null, null);
    }

    public void track() {
        // Same event name as logScreen, but with no screen key.
        log("screen_view", null, null);
    }

    public void track(String screen) {
        logScreen(screen);
    }

    public void logScreen(String screen) {
        log("screen_view", "screen_name", screen);
    }

    public void doNothing() {
    }

    public void trackFirstAppOpen() {
        log("first_app_open", null, null);
    }

    public void trackSampleWorkoutsVariant(int count) {
        log("sample_workouts", "count", count);
    }

    public void trackLogin(String method) {
        log("login", "method", method);
    }

    public void trackSignUp(String method) {
        log("sign_up", "method", method);
    }

    public void trackCreateAccount() {
        log("create_account", null, null);
    }

    public void trackForgotPassword() {
        log("forgot_password", null, null);
    }

    public void trackLoginLater() {
        log("login_later", null, null);
    }

    public void trackGoogleLogin() {
        log("login_google", null, null);
    }

    public void trackFacebookLogin() {
        log("login_facebook", null, null);
    }

    public void trackFacebookOpen(String via, String from) {
        // Both values share one field: via "menu" and from "settings" log "facebook_open
        // via=menu/settings".
        log("facebook_open", "via", via + "/" + from);
    }

    public void trackTwitterOpen() {
        log("twitter_open", null, null);
    }

    public void trackShare() {
        log("share", null, null);
    }

    public void trackShare(String contentType) {
        log("share", "content_type", contentType);
    }

    public void trackOpenPlan(long planId) {
        log("open_plan", "plan_id", planId);
    }

    public void trackOpenPlanWorkout() {
        log("open_plan_workout", null, null);
    }

    public void trackWearSync(String device) {
        log("wear_sync", "device", device);
    }

    public void trackWatchLearnMore() {
        log("watch_learn_more", null, null);
    }

    public void trackNewExercise(Object exercise) {
        // The exercise argument is ignored, and only the event name is written;
        // trackWorkoutComplete does the same with its session.
        log("new_exercise", null, null);
    }

    public void trackWorkoutComplete(Object session) {
        log("workout_complete", null, null);
    }

    public void trackPremiumScreenOpened(int feature) {
        log("premium_screen", "feature", feature);
    }

    public void trackPremiumOpenStory(int position) {
        log("premium_story", "position", position);
    }

    public void trackPremiumBuy(int feature, String sku) {
        // The sku comes first, then the feature number: sku "monthly" with feature 3 logs
        // "premium_buy sku=monthly/3".
        log("premium_buy", "sku", sku + "/" + feature);
    }

    public void trackPremiumBuyLogin(int feature) {
        log("premium_buy_login", "feature", feature);
    }
}
