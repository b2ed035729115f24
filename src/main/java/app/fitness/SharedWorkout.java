/*
 * Represents a workout published for sharing, with its links, creator and category, parsed by
 * fillFromJson and written out by toJson. JSON failures are printed and reported to Crashlytics.
 */
package app.fitness;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;
import app.model.workout.Workout;

public class SharedWorkout {
    public long id;
    public String name;
    public String slug;
    public String workoutShareUrl;
    public String shareLink;
    public String description;
    public String creatorUserName;
    public String categoryName;
    public long categoryId;
    public Workout workout;

    public void fillFromJson(JSONObject obj) {
        try {
            this.id = JsonUtils.getLong(obj, "id");
            this.name = JsonUtils.getString(obj, "name");
            this.slug = JsonUtils.getString(obj, "slug");
            this.workoutShareUrl = JsonUtils.getString(obj, "workout_share_url");
            this.shareLink = JsonUtils.getString(obj, "share_link");
            this.description = JsonUtils.getString(obj, "description");
            this.creatorUserName = JsonUtils.getString(obj, "creator_user_name");

            // The workout is built only for a present, non-null value; otherwise the field keeps
            // its previous value.
            if(obj.has("workout") && !obj.isNull("workout")) {
                this.workout = new Workout();
                JSONObject workoutObj = obj.getJSONObject("workout");
                this.workout.fromJson(workoutObj);
            }

            // The nested category object is flattened into categoryName and categoryId. Without
            // it, the name stays null and the id keeps its old value, which is 0 on a new object.
            if(obj.has("category") && !obj.isNull("category")) {
                JSONObject cat = obj.getJSONObject("category");
                this.categoryName = JsonUtils.getString(cat, "name");
                this.categoryId = JsonUtils.getLong(cat, "id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Writes only the scalar fields; workout and category are not included, so parsing this output
     * back gives a null workout and a null category name.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", this.id);
            obj.put("name", this.name);
            obj.put("workout_share_url", this.workoutShareUrl);
            obj.put("share_link", this.shareLink);
            obj.put("slug", this.slug);
            obj.put("description", this.description);
            obj.put("creator_user_name", this.creatorUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
