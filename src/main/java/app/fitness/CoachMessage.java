/*
 * Holds one coach message (id, uuid, text, link) that CoachState collects into memberWorkouts; a
 * JSONException is printed and sent to Crashlytics, and fields read before it stay set.
 */
package app.fitness;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class CoachMessage {
    public long id;
    public String uuid, text, link;

    public CoachMessage() {
    }

    public void fromJson(JSONObject obj) {
        try {
            id = JsonUtils.getLong(obj, "id");
            uuid = JsonUtils.getString(obj, "uuid");
            link = JsonUtils.getString(obj, "link");
            text = JsonUtils.getString(obj, "text");

        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
