/*
 * Parses a feed post that carries at most one attached training plan, one workout and the author.
 * getShareName then picks the name to show from whichever item is attached.
 */
package app.fitness;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;

public class Post {
    public long id;
    public long userId;
    public String message;
    public Date createdAt;
    public Workout workout;
    public TrainingPlan plan;
    public User user;
    public String workoutShareId;
    public String planShareId;
    public int downloads;

    public void fillFromJson(JSONObject obj) {
        try {
            // Scalar fields are read first, so if any read throws a JSONException, the later
            // fields, including plan, workout and user, are not set.
            this.id = JsonUtils.getLong(obj, "id");
            this.userId = JsonUtils.getLong(obj, "user_id");
            this.message = JsonUtils.getString(obj, "message");
            this.workoutShareId = JsonUtils.getString(obj, "workout_share_id");
            this.planShareId = JsonUtils.getString(obj, "plan_share_id");

            this.createdAt = JsonUtils.getDate(obj, "created_at");
            this.downloads = JsonUtils.getInt(obj, "downloads");

            // Nested objects are created only when the key is present and not JSON null, which
            // keeps hasPlan and hasWorkout false otherwise.
            if (obj.has("plan") && !obj.isNull("plan")) {
                JSONObject pobj = obj.optJSONObject("plan");
                this.plan = new TrainingPlan();
                this.plan.fromJson(pobj);
            }
            if (obj.has("workout") && !obj.isNull("workout")) {
                JSONObject wobj = obj.optJSONObject("workout");
                this.workout = new Workout();
                this.workout.fromJson(wobj);
            }
            if (obj.has("user") && !obj.isNull("user")) {
                this.user = new User();
                JSONObject userJson = obj.getJSONObject("user");
                this.user.fillFromJson(userJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getShareName() {
        // A plan takes precedence over a workout; with neither attached the result is an empty
        // string.
        if (hasPlan()) return this.plan.getName();
        if (hasWorkout()) return this.workout.getName();
        return "";
    }

    public boolean hasPlan() {
        return this.plan != null;
    }

    public boolean hasWorkout() {
        return this.workout != null;
    }
}
