/*
 * Converts workout statistics entries between JSON and objects, singly or as arrays, and offers
 * helpers for the break share of a workout and the length of a reporting period. dateDone holds
 * epoch milliseconds, and 0 marks it unset, so toJson leaves "date_done" out.
 */
package app.fitness;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class WorkoutStats  {
    public int workouts;
    public int duration;
    public int caloriesBurnt;
    public int breakDuration;
    public long dateDone; // timestamp

    /**
     * All or nothing: any element that is not a JSON object makes the whole result null rather
     * than a partial list.
     */
    public static List fromJsonArray(JSONArray arr) {
        List<WorkoutStats> stats = null;

        try {
            stats = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                WorkoutStats s = new WorkoutStats();
                s.fillFromJson(arr.getJSONObject(i));
                stats.add(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        return stats;
    }

    // period: 3 = all time, 2 = year, 1 = month, 0 = week
    public static long getPeriodMillis(int PERIOD) {
        // Returns the length in milliseconds of the period ending now. All time returns the
        // current epoch time, the whole span back to 1970. A week gives 604,800,000. A month from
        // 15 March gives 28 days, 2,419,200,000, in a non-leap year without a clock change. An
        // unknown value leaves the calendar unchanged and yields 0.
        long l = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(l);

        if (PERIOD == 3)
            return l;

        if (PERIOD == 2)
            c.add(Calendar.YEAR, -1);
        else if (PERIOD == 1)
            c.add(Calendar.MONTH, -1);
        else if (PERIOD == 0)
            c.add(Calendar.WEEK_OF_MONTH, -1);

        return l - c.getTimeInMillis();
    }

    public static JSONArray toJsonArray(List stats) {
        JSONArray arr = new JSONArray();
        // Each element is cast, so the raw list must hold only WorkoutStats.
        for (int i = 0; i < stats.size(); i++) {
            WorkoutStats stat = (WorkoutStats) stats.get(i);
            arr.put(stat.toJson());
        }
        return arr;
    }

    public void fillFromJson(JSONObject obj) {
        try {
            // Only keys that are present overwrite a field; missing keys keep the current values.
            if (obj.has("workouts")) this.workouts = JsonUtils.getInt(obj, "workouts");
            if (obj.has("calories_burnt"))
                this.caloriesBurnt = JsonUtils.getInt(obj, "calories_burnt");
            if (obj.has("break_duration"))
                this.breakDuration = JsonUtils.getInt(obj, "break_duration");
            if (obj.has("duration")) this.duration = JsonUtils.getInt(obj, "duration");

            if (obj.has("date_done")) {
                Date d = JsonUtils.getDate(obj, "date_done");
                // A null date leaves dateDone unchanged.
                if (d != null) this.dateDone = d.getTime();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public int getBreakPercent() {
        // A zero duration returns 0 instead of dividing by zero; integer division truncates, so a
        // break of 90 in a duration of 600 gives 15.
        if (this.duration == 0 || this.breakDuration == 0) return 0;
        return this.breakDuration * 100 / this.duration;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("duration", this.duration);
            obj.put("workouts", this.workouts);
            obj.put("calories_burnt", this.caloriesBurnt);
            obj.put("break_duration", this.breakDuration);
            if (this.dateDone != 0) {
                Log.v("dateDoneTimestamp", "dateDoneTimestamp:" + this.dateDone + " " + new Date(this.dateDone) + " " + obj.toString());

                obj.put("date_done", JsonUtils.formatDate(new Date(this.dateDone)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return obj;
    }
}
