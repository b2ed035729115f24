/*
 * Describes a library exercise read from and written to JSON. fromJson fills the scalar fields and
 * takes body part and equipment names from nested objects. getSubtitle joins those names with a
 * calorie label that getCaloriesLabel derives from met and the stored user weight. toJson writes
 * the fields back but leaves out the nested names.
 */
package app.fitness;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import api.UserService;
import app.alerts.JsonUtils;

public class Exercise {

    public long id, localId;
    public String uuid;
    public String name, description, imgUrl, videoUrl, instructions;
    public String bodypartName, equipmentName;
    public boolean custom = false;
    /**
     * Nullable, so a missing category or met stays null; a null met yields no calorie label.
     */
    public Integer categoryId, met;
    public Long bodypartId, equipmentId;

    public Exercise() {
    }

    public void fromJson(JSONObject obj) {
        try {
            id = JsonUtils.getLong(obj, "id");
            name = JsonUtils.getString(obj, "name");
            description = JsonUtils.getString(obj, "description");
            imgUrl = JsonUtils.getString(obj, "img_url");
            categoryId = JsonUtils.getNullableInt(obj, "category_id");
            met = JsonUtils.getNullableInt(obj, "met");
            instructions = JsonUtils.getString(obj, "instructions");
            videoUrl = JsonUtils.getString(obj, "video_url");
            custom = JsonUtils.getBoolean(obj, "custom");
            uuid = JsonUtils.getString(obj, "uuid");
            bodypartId = JsonUtils.getLong(obj, "bodypart_id");
            equipmentId = JsonUtils.getLong(obj, "equipment_id");

            // Names come only from nested objects; a missing, null or non-object value leaves the
            // name unchanged.
            if (obj.has("bodypart") && !obj.isNull("bodypart")) {
                JSONObject bodyObj = obj.optJSONObject("bodypart");
                if (bodyObj != null) {
                    bodypartName = JsonUtils.getString(bodyObj, "name");
                }
            }

            if (obj.has("equipment") && !obj.isNull("equipment")) {
                JSONObject bodyObj = obj.optJSONObject("equipment");
                if (bodyObj != null) {
                    equipmentName = JsonUtils.getString(bodyObj, "name");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns an empty string unless met is set, a weight is stored and the computed value is
     * non-zero. Otherwise it returns a separator followed by the resource string, with the
     * calories truncated to an int (312.8 becomes 312).
     */
    public String getCaloriesLabel(Context ctx) {
        if (met == null) {
            return "";
        }

        if (UserService.hasWeight(ctx)) {
            // calories for one hour of this exercise
            float c = app.model.workout.Exercise.computeCalories(UserService.getWeight(ctx), 60 * 60, met.intValue());
            if (c != 0f) {
                return " • " + ctx.getString(2131951717, "" + (int) c);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getSubtitle(Context ctx) {
        // Missing names show as a dash: with bodypart Chest, no equipment and no stored weight,
        // the result is "Chest • -".
        String subtitle = (bodypartName != null ? bodypartName : "-") + " • " + (equipmentName != null ? equipmentName : "-") + getCaloriesLabel(ctx);
        return subtitle;
    }

    public String getName() {
        return name;
    }


    public JSONObject toJson( ) {
        JSONObject obj = new JSONObject();
        try {
            // id is left out while it is 0, and video_url and instructions while null. org.json
            // removes a key whose put value is null, so other null fields such as met are left out
            // too.
            if (id != 0) obj.put("id", id);
            obj.put("uuid", uuid);
            obj.put("name", name);
            obj.put("description", description);
            obj.put("img_url", imgUrl);
            if (videoUrl != null) obj.put("video_url", videoUrl);
            if (instructions != null) obj.put("instructions", instructions);
            obj.put("met", met);
            obj.put("custom", custom);
            obj.put("uuid", uuid);
            obj.put("bodypart_id", bodypartId);
            obj.put("equipment_id", equipmentId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
