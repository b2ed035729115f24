/*
 * Reads workouts from an older layout in the default shared preferences, where each workout's
 * fields sit under numbered keys. getWorkouts rebuilds Workout objects with their exercises from
 * those keys, and getCurrentWorkut reads the stored selection.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WorkoutDAOMigration {
    /**
     * Returns 0 when no selection was stored.
     */
    public static int getCurrentWorkut(Activity activity) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        int no_of_exercises = pref.getInt("workout_selected", 0);

        return no_of_exercises;
    }

    public static Workout[] getWorkouts(Activity activity) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        int no_of_exercises = pref.getInt("workout_count", 0);

        // workout_count sets the array length; if it is missing or 0, an empty array is returned.
        Workout[] workout = new Workout[no_of_exercises];

        for (int exercise_count = 0; exercise_count < no_of_exercises; exercise_count++) {
            workout[exercise_count] = new Workout();
            // Workout numbers in keys start at 1 while exercise indexes start at 0, so the first
            // exercise of the first workout is read from workout_1_exercise_name_0.
            workout[exercise_count].setName(pref.getString("workout_" + (exercise_count + 1) + "_name", ""));
            workout[exercise_count].setLaps(pref.getInt("workout_" + (exercise_count + 1) + "_laps", 0));
            int no_of_phase = pref.getInt("workout_" + (exercise_count + 1) + "_exercisecount", 0);
            for (int phase_count = 0; phase_count < no_of_phase; phase_count++) {
                String name = pref.getString("workout_" + (exercise_count + 1) + "_exercise_name_" + phase_count, "");
                int time = pref.getInt("workout_" + (exercise_count + 1) + "_exercise_time_" + phase_count, 0);
                boolean isReps = pref.getBoolean("workout_" + (exercise_count + 1) + "_exercise_is_reps_" + phase_count, false);
                // These keys hold no server id, description or color, so each rebuilt exercise
                // gets 0, an empty description and color 3.
                workout[exercise_count].addExercise(0,name,"", time, isReps,3);
            }
        }
        return workout;
    }
}
