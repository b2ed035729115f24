/*
 * Holds what was done of one performed exercise and moves it to and from the server's JSON:
 * loadFromJson fills the fields from a server record, toJsonObject writes them back under the same
 * keys, and clone gives a separate copy. The local id and historyWorkoutId are never read or
 * written by either JSON method.
 */
package app.model.workout;

import app.alerts.JsonUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What was done of one exercise in a performed workout (Room table `history_exercise`, the fields
 * from id to dateDone). exerciseId and setsDone come only with the server's history.
 */
public class HistoryExercise implements Cloneable {

    /**
     * Local row key, kept apart from serverId, which is what the server's "id" key fills.
     */
    public long id;
    public long serverId;
    public long historyWorkoutId;
    private String name;
    public int color;
    public boolean isRest;
    public boolean isReps;
    public int caloriesBurned;
    public int repsDone;
    public int duration;
    public int durationDone;
    public long dateDone;

    public long exerciseId;
    public int setsDone;

    public HistoryExercise() {
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A field-by-field copy. Every field is a primitive or a String, so the copy shares nothing
     * that can change under it. The class implements Cloneable, so the catch cannot run.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only keys that are present overwrite a field, so an absent key keeps the previous value (0
     * or false on a fresh object). name is the exception and is read every time. A JSONException
     * stops at the failing key: fields read before it keep their new values, and the rest keep
     * their old ones.
     */
    public void loadFromJson(JSONObject json) {
        try {
            if (json.has("id")) serverId = JsonUtils.getLong(json, "id");
            if (json.has("exercise_id")) exerciseId = JsonUtils.getLong(json, "exercise_id");
            name = JsonUtils.getString(json, "name");
            if (json.has("color")) color = JsonUtils.getInt(json, "color");
            if (json.has("is_rest")) isRest = JsonUtils.getBoolean(json, "is_rest");
            if (json.has("is_reps")) isReps = JsonUtils.getBoolean(json, "is_reps");
            if (json.has("calories_burnt")) caloriesBurned = JsonUtils.getInt(json, "calories_burnt");
            if (json.has("reps_done")) repsDone = JsonUtils.getInt(json, "reps_done");
            if (json.has("sets_done")) setsDone = JsonUtils.getInt(json, "sets_done");
            if (json.has("duration")) duration = JsonUtils.getInt(json, "duration");
            if (json.has("duration_done")) durationDone = JsonUtils.getInt(json, "duration_done");
            if (json.has("date_done")) dateDone = JsonUtils.getTimestamp(json, "date_done");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", serverId);
            json.put("exercise_id", exerciseId);
            json.put("name", name);
            json.put("color", color);
            json.put("is_rest", isRest);
            json.put("is_reps", isReps);
            json.put("calories_burnt", caloriesBurned);
            json.put("reps_done", repsDone);
            json.put("sets_done", setsDone);
            json.put("duration", duration);
            json.put("duration_done", durationDone);
            // dateDone is taken as milliseconds since the epoch, the unit Date expects, and is
            // written as a formatted date string rather than a number.
            json.put("date_done", JsonUtils.formatDate(new Date(dateDone)));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
