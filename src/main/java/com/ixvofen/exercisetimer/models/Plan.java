/*
 * Describes a workout plan built either from server JSON or locally, holding its workouts and
 * listing metadata. fromJSON fills every field, giving defaults for missing keys, and builds a
 * Workout for each entry of the "workouts" array; toJSONObject sends back only id, name,
 * description and the workouts. save(boolean) stores the plan first and can then store each
 * workout tagged with the id that came back. isMy starts as MY for a new plan, and fromJSON turns
 * it to NOT_MY.
 */
package com.ixvofen.exercisetimer.models;

import com.a.a.a_2;
import com.a.a.b;
import com.a.a.f;
import com.ixvofen.exercisetimer.data.entities.Entity;
import com.ixvofen.exercisetimer.helpers.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@f(a = "PLANS")
public class Plan extends Entity {


    /**
     * Values stored in isMy; ELITE and FEATURED below pair with the elite and featured fields the
     * same way.
     */
    public static final int MY = 1;
    public static final int NOT_MY = 0;

    public static final int ELITE = 1;
    public static final int NOT_ELITE = 0;

    public static final int FEATURED = 1;
    public static final int NOT_FEATURED = 0;

    /**
     * Values for difficulty; fromJSON falls back to INTERMIDIATE when the key is missing.
     */
    public static final int BEGGINER = 1;
    public static final int INTERMIDIATE = 2;
    public static final int EXPERT = 3;


    Date dateCreated;
    @a_2(a = "NAME")
    public String name;
    @a_2(a = "DESCRIPTION")
    public String description;
    @a_2(a = "SHORT_DESCRIPTION")
    public String shortDescription;
    @a_2(a = "IMAGE_URL")
    public String imageUrl;
    @a_2(a = "EQUIPMENT")
    public String equipment;
    @a_2(a = "DIFFICULTY")
    public int difficulty;
    @a_2(a = "ELITE")
    public int elite;
    @a_2(a = "IS_MY")//is this a plan that I created
    public int isMy = MY;
    @b
    public List<Workout> workouts = new ArrayList<>();
    @b
    public int numberOfWorkouts = 0;
    @b
    public int featured = 0;
    @b
    public String featuredShareUrl;

    public Plan() {
    }

    public Plan(JSONObject json) {
        fromJSON(json);
    }

    /**
     * Builds a multi-line summary for logging, each value on its own line after a newline and
     * carriage return.
     */
    public String Log() {
        return "--------Plan----------------" +
                "\n" +
                "\rid:          " + getId() +
                "\n" +
                "\rserverId:    " + getServerId() +
                "\n" +
                "\rname:        " + name +
                "\n" +
                "\rupdated:     " + getDateUpdated() +
                "\n" +
                "\rcreated:     " + getDateCreated() +
                "\n" +
                "\rsoftDeleted: " + isSoftDeleted() +
                "\n" +
                "\risMy:        " + isMy
                ;
    }

    @Override
    public void fromJSON(JSONObject data) {
        // Set before parsing so a plan read from JSON is marked NOT_MY even if parsing stops
        // early.
        isMy = NOT_MY;
        try {
            // getInt throws JSONException when "id" is missing or not a number; the catch below
            // then leaves every later field with its earlier value.
            setServerId(data.getInt("id"));
            if (data.has("name")) {
                name = data.getString("name");
            } else {
                name = "";
            }
            if (data.has("description")) {
                description = data.getString("description");
            } else {
                description = "";
            }

            if (data.has("short_description")) {
                shortDescription = data.getString("short_description");
            } else {
                shortDescription = "";
            }

            if (data.has("date_created")) {
                setDateCreated(DateHelper.parse(data.getString("date_created")));
            }
            if (data.has("date_updated")) {
                setDateUpdated(DateHelper.parse(data.getString("date_updated")));
            }
            if (data.has("image_url")) {
                imageUrl = data.getString("image_url");
                // An empty image_url is stored as null, so an absent key and an empty string both
                // read as no image.
                if (imageUrl.length() < 1) {
                    imageUrl = null;
                }
            } else {
                imageUrl = null;
            }

            if (data.has("equipment")) {
                equipment = data.getString("equipment");
            } else {
                equipment = "";
            }
            if (data.has("difficulty")) {
                difficulty = data.getInt("difficulty");
            } else {
                difficulty = INTERMIDIATE;
            }

            if (data.has("elite")) {
                elite = data.getInt("elite");
            } else {
                elite = NOT_ELITE;
            }

            if (data.has("featured")) {
                featured = data.getInt("featured");
            } else {
                featured = NOT_FEATURED;
            }

            if (data.has("featured_share_url")) {
                featuredShareUrl = data.getString("featured_share_url");
            } else {
                featuredShareUrl = null;
            }

            if (data.has("number_of_workouts")) {
                numberOfWorkouts = data.getInt("number_of_workouts");
            } else {
                numberOfWorkouts = 0;
            }

            // Appends parsed workouts to the current list without clearing it, so repeated calls
            // add to whatever the list already holds.
            if (data.has("workouts")) {
                JSONArray arr = (JSONArray) data.get("workouts");
                for (int i = 0; i < arr.length(); i++) {
                    Workout w = new Workout();
                    w.fromJSON((JSONObject) arr.get(i));
                    workouts.add(w);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only id, name, description and the workouts go out; the other fields read in fromJSON are
     * not sent.
     */
    @Override
    public JSONObject toJSONObject() {
        //create a json from this plan
        JSONObject data = new JSONObject();
        try {
            data.put("id", getServerId());
            data.put("name", Plan.this.name);
            data.put("description", Plan.this.description);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < workouts.size(); i++) {
                arr.put(workouts.get(i).toJSONObject());
            }
            data.put("workouts", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String toJSONString() {
        return this.toJSONObject().toString();
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Date getDateUpdated() {
        // dateUpdated is kept as milliseconds, and each call wraps it in a new Date, so changing
        // the returned Date does not change the plan.
        return new Date(dateUpdated);
    }

    @Override
    public void setDateUpdated(Date dateUpdated) {
        // A null argument throws NullPointerException when getTime is called.
        this.dateUpdated = dateUpdated.getTime();
    }

    /**
     * The id returned by super.save() is stamped onto each workout as its plan id before that
     * workout is saved; with false only the plan itself is saved.
     */
    public long save(boolean saveWorkouts) {
        long id = super.save();
        if (saveWorkouts) {
            for (Workout w : workouts) {
                w.setWorkoutPlanId(id);
                w.save();
            }
        }
        return id;
    }


}
