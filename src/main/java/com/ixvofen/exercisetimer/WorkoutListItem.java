/*
 * A persisted SugarRecord for a named workout list that keeps its workout ids as one JSON array
 * string. setWorkoutIds and getWorkoutIds convert between that string and a long array; callers
 * call save() afterwards.
 */
package com.ixvofen.exercisetimer;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkoutListItem extends com.orm.SugarRecord<WorkoutListItem> {
    Date dateCreated;
    String workoutIdsJson;
    String ListName;
    String serverUrl;

    //Set workoutIds
    public void setWorkoutIds(long[] workoutIds) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < workoutIds.length; i++) {
            //Workout id
            long workoutId = workoutIds[i];
            //Add to json array
            jsonArray.put(workoutId);
        }
        workoutIdsJson = jsonArray.toString();
    }

    //Return workoutIds
    public long[] getWorkoutIds() {
        long[] workoutIds;
        // An unset or unparsable string reads back as an empty array, never null, so callers loop
        // without checks. For example, "[4,9]" gives {4, 9}.
        if (workoutIdsJson == null) {
            workoutIds = new long[0];
        } else {
            try {
                JSONArray jsonArray = new JSONArray(workoutIdsJson);
                workoutIds = new long[jsonArray.length()];

                for (int j = 0; j < jsonArray.length(); j++) {
                    //Workout id
                    long workoutId = jsonArray.getLong(j);
                    workoutIds[j] = workoutId;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                workoutIds = new long[0];
            }
        }
        return workoutIds;
    }
}
