/*
 * Holds a plan's id, name and premium flag parsed from JSON. A JSONException is only printed, and
 * fields read before it stay set.
 */
package app.fitness;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class SubscriptionPlan {
    public String name;
    public int id;
    public boolean premium;

    public SubscriptionPlan() {
    }

    public void fromJson(JSONObject obj) {
        try {
            id = JsonUtils.getInt(obj, "id");
            name = JsonUtils.getString(obj, "name");
            premium = JsonUtils.getBoolean(obj, "premium");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
