package app.model.workout;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.alerts.JsonUtils;
import app.workout.WorkoutStyles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a workout, or a group of steps (isGroup) repeated laps times. The Room table
 * `exercise` holds the columns from id to exerciseTemplateUUID; a child row has parentId set and
 * isParentExercise true. isReps marks a step that is done by count, whose time is measured.
 */
public class Exercise implements Cloneable {

    public long id;
    public long serverId;
    public long workoutId;
    public long parentId;
    public long sortId;
    private String name;
    private String description;
    public int duration;
    public boolean isReps;
    public int reps;
    public int color;
    public boolean isGroup;
    public boolean isParentExercise;
    public boolean isRest;
    public int laps = 1;
    public int met;
    public int difficulty;
    public int bell;
    public int metronomeBpm;
    public String imgUrl;
    public String videoUrl;
    public String exerciseTemplateUUID;

    /**
     * The steps of a group; empty for a single exercise.
     */
    public List<Exercise> children = new ArrayList<>();

    // Not stored in the table: list state and the exercise library's fields.
    public int position;
    public boolean collapsed;
    public boolean flagged;
    private boolean enabled = true;
    public int repCount;
    public int exerciseId;
    private String type;
    public boolean perSide;
    public int sets;
    public int restDelay;
    public boolean restDelaysEnabled;
    public String note = "";

    public Exercise() {
    }

    /**
     * Calories of seconds of work at the given MET for a body weight in kg (1 MET is 1 kcal per
     * kg and hour).
     */
    public static float computeCalories(int weight, int seconds, int met) {
        return met * weight * seconds / 3600f;
    }

    /**
     * Per lap: a group counts its children laps times; a rest counts no exercise and no calories.
     */
    public ExerciseTotals getTotals(int weight) {
        ExerciseTotals totals = new ExerciseTotals();
        if (isGroup) {
            for (Exercise child : children) {
                totals.add(child.getTotals(weight));
            }
            totals.scale(laps);
        } else if (!isRest) {
            totals.count = 1;
            totals.duration = duration;
            totals.calories = computeCalories(weight, duration, met);
        } else {
            totals.duration = duration;
        }
        return totals;
    }

    /**
     * Clears the ids so that the exercise and its children are saved as new rows.
     */
    public void reset() {
        id = 0;
        serverId = 0;
        for (Exercise child : children) {
            child.reset();
        }
    }

    @Override
    public Exercise clone() {
        try {
            Exercise copy = (Exercise) super.clone();
            copy.children = new ArrayList<>();
            for (Exercise child : children) {
                copy.children.add(child.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void loadFromJson(JSONObject json) {
        try {
            if (json.has("id")) serverId = JsonUtils.getLong(json, "id");
            name = JsonUtils.getString(json, "name");
            if (json.has("description")) description = JsonUtils.getString(json, "description");
            if (json.has("duration")) duration = JsonUtils.getInt(json, "duration");
            if (json.has("is_reps")) isReps = JsonUtils.getBoolean(json, "is_reps");
            if (json.has("reps")) reps = JsonUtils.getInt(json, "reps");
            if (json.has("color")) color = JsonUtils.getInt(json, "color");
            if (json.has("is_group")) isGroup = JsonUtils.getBoolean(json, "is_group");
            if (json.has("is_parent_exercise")) isParentExercise = JsonUtils.getBoolean(json, "is_parent_exercise");
            if (json.has("is_rest")) isRest = JsonUtils.getBoolean(json, "is_rest");
            if (json.has("laps")) laps = JsonUtils.getInt(json, "laps");
            if (json.has("met")) met = JsonUtils.getInt(json, "met");
            if (json.has("difficulty")) difficulty = JsonUtils.getInt(json, "difficulty");
            if (json.has("bell")) bell = JsonUtils.getInt(json, "bell");
            if (json.has("metronome_bpm")) metronomeBpm = JsonUtils.getInt(json, "metronome_bpm");
            if (json.has("img_url")) imgUrl = JsonUtils.getString(json, "img_url");
            if (json.has("video_url")) videoUrl = JsonUtils.getString(json, "video_url");
            if (json.has("exercise_template_uuid")) exerciseTemplateUUID = JsonUtils.getString(json, "exercise_template_uuid");
            if (json.has("exercise_id")) exerciseId = JsonUtils.getInt(json, "exercise_id");
            if (json.has("type")) type = JsonUtils.getString(json, "type");
            if (json.has("per_side")) perSide = JsonUtils.getBoolean(json, "per_side");
            if (json.has("sets")) sets = JsonUtils.getInt(json, "sets");
            if (json.has("rest_delay")) restDelay = JsonUtils.getInt(json, "rest_delay");
            if (json.has("rest_delays_enabled")) restDelaysEnabled = JsonUtils.getBoolean(json, "rest_delays_enabled");
            if (json.has("note")) note = JsonUtils.getString(json, "note");
            // Reps count towards the workout's total only for exercises done by count.
            repCount = isReps ? reps : 0;
            if (json.has("exercises")) {
                JSONArray array = json.getJSONArray("exercises");
                for (int i = 0; i < array.length(); i++) {
                    Exercise child = new Exercise();
                    child.loadFromJson(array.getJSONObject(i));
                    children.add(child);
                    repCount += child.repCount;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the keys that loadFromJson() reads; a group carries its children under "exercises".
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", serverId);
            json.put("name", name);
            json.put("description", description);
            json.put("duration", duration);
            json.put("is_reps", isReps);
            json.put("reps", reps);
            json.put("color", color);
            json.put("is_group", isGroup);
            json.put("is_parent_exercise", isParentExercise);
            json.put("is_rest", isRest);
            json.put("laps", laps);
            json.put("met", met);
            json.put("difficulty", difficulty);
            json.put("bell", bell);
            json.put("metronome_bpm", metronomeBpm);
            json.put("img_url", imgUrl);
            json.put("video_url", videoUrl);
            json.put("exercise_template_uuid", exerciseTemplateUUID);
            json.put("exercise_id", exerciseId);
            json.put("type", type);
            json.put("per_side", perSide);
            json.put("sets", sets);
            json.put("rest_delay", restDelay);
            json.put("rest_delays_enabled", restDelaysEnabled);
            json.put("note", note);
            if (isGroup) {
                JSONArray array = new JSONArray();
                for (Exercise child : children) {
                    array.put(child.toJsonObject());
                }
                json.put("exercises", array);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * The colour of the exercise's colour index (WorkoutStyles.colors).
     */
    public int getColor(Context context) {
        return ContextCompat.getColor(context, WorkoutStyles.colors[color]);
    }

    /** An element saved without a name (a new group) reads as the empty name. */
    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
