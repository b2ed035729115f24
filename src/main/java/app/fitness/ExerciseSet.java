/*
 * Holds one set in a workout summary, parsed from JSON, with optional per-session stats. fromJson
 * overwrites a default only when its key is present, so missing keys leave duration and
 * durationDone at 1 and the counters at 0.
 */
package app.fitness;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class ExerciseSet {
    public long id;
    public int sets = 0, caloriesBurnt = 0, repsDone = 0, duration = 1, durationDone = 1;
    public boolean isRest = false;
    public long maxReps = 0, maxDuration = 0;
    private String name;
    public List<ExerciseStat> stats;

    public ExerciseSet() {
    }

    public void fromJson(JSONObject obj) {
        try {
            name = JsonUtils.getString(obj, "name");

            if (obj.has("duration"))
                duration = JsonUtils.getInt(obj, "duration");
            if (obj.has("duration_done"))
                durationDone = JsonUtils.getInt(obj, "duration_done");
            if (obj.has("calories_burnt"))
                caloriesBurnt = JsonUtils.getInt(obj, "calories_burnt");
            if (obj.has("is_rest"))
                isRest = JsonUtils.getBoolean(obj, "is_rest");
            if (obj.has("reps_done"))
                repsDone = JsonUtils.getInt(obj, "reps_done");
            if (obj.has("max_reps_done"))
                maxReps = JsonUtils.getLong(obj, "max_reps_done");
            if (obj.has("max_duration_done"))
                maxDuration = JsonUtils.getLong(obj, "max_duration_done");

            // stats stays null unless a non-null array is given, and ExerciseStat.parseList
            // returns null if any element fails.
            if (obj.has("stats") && !obj.isNull("stats")) {
                stats = ExerciseStat.parseList(obj.getJSONArray("stats"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Never returns null, so the name can go straight into text.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }
}
