/*
 * Represents a titled group of training plans, built from JSON by fillFromJson and written back by
 * toJson under the same type, title and plans keys. JSON errors are printed and sent to
 * Crashlytics instead of being thrown.
 */
package app.fitness;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;
import app.model.workout.TrainingPlan;

public class PlanGroup {
    public int type = 0;
    String title;
    public List plans = new ArrayList<TrainingPlan>();

    public void fillFromJson(JSONObject obj) {
        try {
            // Absent keys leave type at its default of 0 and leave title unchanged.
            if (obj.has("type"))
                this.type = JsonUtils.getInt(obj, "type");
            if (obj.has("title"))
                this.title = JsonUtils.getString(obj, "title");

            if (obj.has("plans")) {
                JSONArray arr = obj.getJSONArray("plans");
                // Plans are appended to the existing list, so a second call adds duplicates, and a
                // failure midway keeps the plans already added.
                for (int i = 0; i < arr.length(); i++) {
                    TrainingPlan plan = new TrainingPlan();
                    plan.fromJson(arr.getJSONObject(i));
                    this.plans.add(plan);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("type", this.type);
            obj.put("title", this.title);

            JSONArray plansArr = new JSONArray();

            for (int i = 0; i < this.plans.size(); i++) {
                // The list is raw, so any element that is not a TrainingPlan fails here with a
                // ClassCastException.
                TrainingPlan plan = (TrainingPlan) this.plans.get(i);
                plansArr.put(plan.toJson());
            }
            obj.put("plans", plansArr);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return obj;
    }
}
