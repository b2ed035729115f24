/*
 * Holds a piece of equipment's id, name and image URL, filled from a JSON object by fromJson.
 */
package app.model.workout;

import app.alerts.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A piece of equipment that exercises of the library and plans name.
 */
public class Equipment {

    public long id;
    public String name;
    public String imgUrl;

    public Equipment() {
    }

    /**
     * Reads id, then name, then img_url. A JSONException is only printed, so a partly read object
     * leaves the later fields as they were.
     */
    public void fromJson(JSONObject json) {
        try {
            id = JsonUtils.getLong(json, "id");
            name = JsonUtils.getString(json, "name");
            imgUrl = JsonUtils.getString(json, "img_url");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }
}
