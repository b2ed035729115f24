/*
 * Holds one recorded performance of an exercise (calories, reps, duration and when it was done)
 * parsed from JSON; parseList turns an array into a list of these.
 */
package app.fitness;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class ExerciseStat {
    public int caloriesBurnt = 0, repsDone = 0, durationDone = 1;
    public long dateDone;

    public ExerciseStat() {
    }

    /**
     * Builds one stat per element, in order. A JSONException on any element drops the whole result
     * and returns null, not a partial list.
     */
    public static List<ExerciseStat> parseList(JSONArray array) {
        try {
            List<ExerciseStat> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ExerciseStat stat = new ExerciseStat();
                stat.fromJson(array.getJSONObject(i));
                list.add(stat);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    public void fromJson(JSONObject obj) {
        try {
            if (obj.has("duration_done"))
                durationDone = JsonUtils.getInt(obj, "duration_done");
            if (obj.has("calories_burnt"))
                caloriesBurnt = JsonUtils.getInt(obj, "calories_burnt");
            if (obj.has("reps_done"))
                repsDone = JsonUtils.getInt(obj, "reps_done");

            // dateDone stays 0 when date_done is missing or parses to null; otherwise it holds
            // epoch milliseconds.
            if (obj.has("date_done")) {
                Date d = JsonUtils.getDate(obj, "date_done");
                if (d != null) {
                    dateDone = d.getTime();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Divides in float and then truncates: 45 seconds over 10 reps is 4.5 and returns 4. Zero reps
     * returns 0 instead of dividing.
     */
    public int getSecondsPerRep() {
        if (repsDone == 0) return 0;

        return (int) (durationDone / (float) repsDone);
    }
}
