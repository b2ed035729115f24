/*
 * Holds a coach's name, uuid, id and photo URL read from JSON.
 */
package app.fitness;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class CoachProfile {

    public String name;
    public String uuid;
    public long id;
    public String photoUrl;

    public CoachProfile() {
    }

    public void fromJson(JSONObject obj) {
        try {
            name = JsonUtils.getString(obj, "name");
            uuid = JsonUtils.getString(obj, "uuid");
            id = JsonUtils.getLong(obj, "id");
            photoUrl = JsonUtils.getString(obj, "photo_url");
        } catch (JSONException e) {
            // A failure is only printed, not reported to Crashlytics, and fields read before it
            // stay set.
            e.printStackTrace();
        }
    }

    /**
     * Only a null name gets the fixed label; an empty name is returned as it is.
     */
    public String getDisplayName() {
        if (name == null)
            return "Your Coach";
        else
            return name;
    }
}
