/*
 * Holds one scheduled coach event read from JSON: id, uuid, date, note and an optional workout.
 * CoachState builds these and groups them by getLocalDate.
 */
package app.fitness;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;
import app.config.AppUtils;
import app.model.workout.Workout;

public class CoachEvent {
    public long id;
    public String uuid;
    public Date date;
    public String note;
    public Workout workout;

    public CoachEvent() {
    }

    /**
     * A JSONException stops at the failing key, so fields read before it keep their new values;
     * the error is printed and reported to Crashlytics, not thrown.
     */
    public void fromJson(JSONObject obj) {
        try {
            id = JsonUtils.getLong(obj, "id");
            uuid = JsonUtils.getString(obj, "uuid");
            date = JsonUtils.getDate(obj, "date");
            note = JsonUtils.getString(obj, "note");
            // The workout is built only when workout_json is present and not JSON null, or it
            // keeps its previous value (null on a new instance). uuid is read first because it is
            // copied into the workout before loadJson runs.
            if (obj.has("workout_json") && !obj.isNull("workout_json")) {
                String json = JsonUtils.getString(obj, "workout_json");
                workout = new Workout();
                workout.featuredShareUrl = uuid;
                workout.loadJson(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public Date getLocalDate() {
        return AppUtils.startOfDay(date);
    }
}
