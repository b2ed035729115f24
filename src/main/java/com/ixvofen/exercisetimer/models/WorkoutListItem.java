/*
 * Stores a named list of workout ids as a single Sugar ORM record, keeping the ids as a JSON array
 * string. setWorkoutIds writes that string and getWorkoutIds parses it back; for example, ids {4,
 * 7} are stored as "[4,7]".
 */
package com.ixvofen.exercisetimer.models;

import com.orm.SugarRecord;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkoutListItem extends SugarRecord<WorkoutListItem> {
    public String ListName;
    String workoutIdsJson;
    String serverUrl;
    Date dateCreated;

    public void setWorkoutIds(long[] ids) {
        JSONArray arr = new JSONArray();

        for (int i = 0; i < ids.length; i++) {
            arr.put(ids[i]);
        }
        this.workoutIdsJson = arr.toString();

    }

    /**
     * A missing string or a parse error returns an empty array rather than null.
     */
    public long[] getWorkoutIds() {

        if (workoutIdsJson == null) {
            return new long[0];
        }
        try {
            JSONArray arr = new JSONArray(workoutIdsJson);
            long[] ids = new long[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                ids[i] = arr.getLong(i);
            }
            return ids;
        } catch (JSONException e) {
            e.printStackTrace();
            return new long[0];

        }


    }


}
