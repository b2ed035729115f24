/*
 * Stores and loads workouts and their exercises as Sugar ORM records, keeps the selected workout
 * id in the default shared preferences, and exchanges workouts with a remote share server through
 * Volley. Workouts with is_my=1 make up the user's list. Workouts opened from a share link are
 * saved with is_my=0 and pruned to the three most recently used. Sharing posts the workout as JSON
 * and turns the returned share_url into a Branch short link, then either opens a share chooser or
 * passes the link to a listener. Opening a share link posts the link, parses the reply with
 * fromJSON, and stores the workout as not-mine and selects it before the done listener is called.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orm.SugarRecord;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.BranchShortLinkBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutDAO {
    /**
     * Receives the Branch short link built by the listener-based shareWorkout overload; it is not
     * called if any step fails.
     */
    public interface LinkListener {
        public void onObtained(String link);
    }
    /**
     * Called by openSharedWorkout only after the downloaded workout has been stored and made
     * current.
     */
    public interface DoneListener {
        public void onDone();
    }


    public WorkoutDAO() {
    }

    /**
     * Returns the id the record holds after save(), which for a new record is the one just
     * assigned.
     */
    public static Long addWorkout(Workout workout) {
        workout.save();
        return workout.getId();
    }

    /**
     * Clearing the ids of the workout and of every exercise makes a later save() treat them as new
     * records instead of the rows they came from.
     */
    public static void refreshId(Workout workout) {
        workout.setId(null);
        for (int i = 0; i < workout.exercises.size(); i++) {
            workout.exercises.get(i).setId(null);
        }
    }


    /**
     * Moving a row to is_my=1 puts it in getAllWorkouts and takes it out of the three-row pruning
     * in addWorkoutNotMine.
     */
    public static void movetoMyWorkouts(long workout_id) {
        Workout workout=getWorkout(workout_id);
        workout.setIsMy(1);
        workout.save();
    }

    //save not my workouts in the bin
    public static Long addWorkoutNotMine(Workout workout) {

        //delete existing
        List<Workout> workouts = Workout.find(Workout.class, "is_my=? AND server_id=?", "0", "" + workout.getServerId());
        // Deleting any earlier not-mine copy with the same server id means opening the same share
        // twice leaves a single row.
        for (int i = 0; i < workouts.size(); i++) {
            workouts.get(i).delete();
        }

        //keep only 3 at a time
        Workout.executeQuery("delete from WORKOUT where id not in (  select id  from WORKOUT WHERE is_my=?  order by last_used desc limit ? ) AND is_my=?", "0", "3", "0");

        //save
        workout.setIsMy(0);
        // Pruning runs before this save, so when three not-mine rows are already kept the new one
        // briefly makes four until the next call; openSharedWorkout then stamps its last_used
        // through setCurrentWorkoutId.
        workout.save();
        return workout.getId();
    }

    public static Workout getWorkout(long id) {
        // findById gives null when no row matches. Exercises are loaded through the workout_id
        // query only for a found workout, and a null goes back to the caller, for example
        // getCurrentWorkout before anything is selected.
        Workout workout = Workout.findById(Workout.class, id);
        if (workout != null) {
            workout.exercises = getWorkoutExercises(id);
        }
        return workout;
    }

    public static List<Workout> getAllWorkouts() {
        // Only the user's own workouts (is_my=1) are returned, with one extra exercise query per
        // workout.
        List<Workout> workouts = Workout.find(Workout.class, "is_my=?", "1");
        for (int i = 0; i < workouts.size(); i++) {
            workouts.get(i).exercises = getWorkoutExercises(workouts.get(i).getId());
        }
        return workouts;
    }

    public static List<Workout> getRecentWorkouts() {
        // With no where clause, mine and not-mine workouts compete here alike, ordered by
        // last_used newest first and limited to "3".
        List<Workout> workouts = Workout.find(Workout.class, null, null, null, "last_used DESC", "3");
        for (int i = 0; i < workouts.size(); i++) {
            workouts.get(i).exercises = getWorkoutExercises(workouts.get(i).getId());
        }
        return workouts;
    }

    public static ArrayList<Exercise> getWorkoutExercises(long workout_id) {
        // Exercises are tied to a workout only by the workout_id column, and no order is given, so
        // they come back in whatever order the query returns.
        return (ArrayList<Exercise>) SugarRecord.find(Exercise.class, "workout_id=?", String.valueOf(workout_id));
    }

    /**
     * commit() writes the id synchronously before last_used is stamped, and last_used is the
     * column that getRecentWorkouts and the not-mine pruning sort on.
     */
    public static void setCurrentWorkoutId(Context context, Long current) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor pref_editor = pref.edit();
        pref_editor.putLong("workout_selected", current);
        pref_editor.commit();

        //update last used field
        Workout workout = getWorkout(current);
        workout.setLastUsed(System.currentTimeMillis());
        workout.save();
    }

    public static long getCurrentWorkoutId(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns 0 when no workout has been selected yet.
        return pref.getLong("workout_selected", 0);
    }

    public static Workout getCurrentWorkout(Context context) {
        return getWorkout(getCurrentWorkoutId(context));
    }

    public static void setCurrentWorkout(Context context, Workout current) {
        setCurrentWorkoutId(context, current.getId());
    }

    public static void removeWorkout(Long workout_id) {
        Workout.findById(Workout.class, workout_id).delete();
    }


    /**
     * Serializes server-side ids rather than local ids. The keys match what fromJSON reads, except
     * that fromJSON expects the object wrapped under "workout". On a JSONException only a stack
     * trace is printed, and whatever fields were already put are still returned.
     */
    public static String toJSONString(Workout workout) {
        JSONObject JSONworkout = new JSONObject();

        try {
            JSONworkout.put("id", workout.getServerId());
            JSONworkout.put("name", workout.getName());
            JSONworkout.put("description", workout.getDescription());
            JSONworkout.put("icon_number", workout.getIconNumber());
            JSONworkout.put("views", workout.getViews());
            JSONworkout.put("laps", workout.getLaps());
            JSONworkout.put("public", workout.getIsPublic());

            JSONArray exercises = new JSONArray();
            for (int j = 0; j < workout.exercises.size(); j++) {

                JSONObject exercise = new JSONObject();
                exercise.put("id", workout.exercises.get(j).getServerId());
                exercise.put("name", workout.exercises.get(j).getName());
                exercise.put("description", workout.exercises.get(j).getDescription());
                exercise.put("time", workout.exercises.get(j).getTime());
                exercise.put("reps_mode", workout.exercises.get(j).isReps());
                exercise.put("color", workout.exercises.get(j).getColorNumber());

                exercises.put(exercise);
            }
            JSONworkout.put("exercises", exercises);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JSONworkout.toString();
    }

    /**
     * Expects a server reply shaped as {"workout": {...}}. Any missing or mistyped field makes it
     * return null, which openSharedWorkout treats as nothing to store.
     */
    public static Workout fromJSON(String JSONWorkout) {
        Workout workout = new Workout();
        try {
            JSONObject workout_json = new JSONObject(JSONWorkout).getJSONObject("workout");
            //save workout
            workout.setServerId(workout_json.getInt("id"));
            workout.setName( workout_json.getString("name"));
            workout.setDescription( workout_json.getString("description"));
            workout.setIconNumber(workout_json.getInt("icon_number"));
            workout.setViews( workout_json.getInt("views"));
            workout.setLaps( workout_json.getInt("laps"));
            workout.setIsPublic( workout_json.getInt("public"));
            //save exercises
            JSONArray workout_exercise_list = (JSONArray) workout_json.get("exercises");
            for (int i = 0; i < workout_exercise_list.length(); i++) {
                JSONObject exercise = (JSONObject) workout_exercise_list.get(i);
               workout.addExercise(exercise.getInt("id"),exercise.getString("name"),exercise.getString("description"), exercise.getInt("time"), exercise.getBoolean("reps_mode"), exercise.getInt("color"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return workout;
    }

    /**
     * Posts the workout to the share server, then builds a Branch short link. The link carries the
     * returned share_url plus an Open Graph title, description and image, and is offered through
     * the system share chooser. feature is passed on as the link's feature label.
     */
    public static void shareWorkout(final Context context, final Workout workout, final String feature) {
        // Request a string response
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "http://www.workout-share.example:8090/WorkoutServer/Engine", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject response_json = new JSONObject(response);

                    final String workout_url = response_json.getString("share_url");
                    System.out.println("workout_url: " + workout_url);

                    BranchShortLinkBuilder shortUrlBuilder = new BranchShortLinkBuilder(context)
                            .setChannel("channel1")
                            .setFeature(feature)
                            .setStage("1")
                            .addParameters("workout_url", workout_url)
                            .addParameters("$og_title", workout.getName() + " " + context.getString(R.string.workout_share_title_suffix))
                            .addParameters("$og_description", generateDescription(workout))
                            .addParameters("$og_image_url", "http://www.workout-share.example/img/share_photo.jpg")
                            .addParameters("$og_url", "www.workout-share.example");

                    shortUrlBuilder.generateShortUrl(new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            // If Branch fails, the error is only logged and no chooser appears.
                            if (error != null) {
                                Log.e("Branch Error", "Branch create short url failed. Caused by -" + error.getMessage());
                            } else {

                                Log.i("Branch", "Got a Branch URL " + url);

                                // Both intents carry FLAG_ACTIVITY_NEW_TASK because the chooser is
                                // started from the application context, which is not an activity.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                share.putExtra(Intent.EXTRA_SUBJECT, workout.getName());
                                share.putExtra(Intent.EXTRA_TEXT, url);

                                Intent share_intent = Intent.createChooser(share, context.getResources().getString(R.string.workout_share_title));
                                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.getApplicationContext().startActivity(share_intent);

                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling
                error.printStackTrace();
                // Only a missing connection shows a toast; other Volley errors, such as timeouts
                // or server errors, are only printed.
                if (error instanceof NoConnectionError) {

                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_description),
                            Toast.LENGTH_SHORT).show();

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to server
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "share-workout");
                params.put("workout", toJSONString(workout));

                return params;
            }
        };


        // Add the request to the queue
        RequestQueue queue = getRequestQueue(context);
        queue.add(jsonRequest);
    }

    /**
     * Makes the same server round trip and builds the same link as the other overload, but with
     * the fixed feature "feature1". The short link goes to linkListener instead of a chooser.
     */
    public static void shareWorkout(final Context context, final Workout workout, final LinkListener linkListener) {
        // Request a string response
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "http://www.workout-share.example:8090/WorkoutServer/Engine", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject response_json = new JSONObject(response);

                    final String workout_url = response_json.getString("share_url");
                    System.out.println("workout_url: " + workout_url);

                    BranchShortLinkBuilder shortUrlBuilder = new BranchShortLinkBuilder(context)
                            .setChannel("channel1")
                            .setFeature("feature1")
                            .setStage("1")
                            .addParameters("workout_url", workout_url)
                            .addParameters("$og_title", workout.getName() + " " + context.getString(R.string.workout_share_title_suffix))
                            .addParameters("$og_description", generateDescription(workout))
                            .addParameters("$og_image_url", "http://www.workout-share.example/img/share_photo.jpg")
                            .addParameters("$og_url", "www.workout-share.example");

                    shortUrlBuilder.generateShortUrl(new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            if (error != null) {
                                Log.e("Branch Error", "Branch create short url failed. Caused by -" + error.getMessage());
                            } else {

                                Log.i("Branch", "Got a Branch URL " + url);

                                linkListener.onObtained(url);
                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling
                error.printStackTrace();
                if (error instanceof NoConnectionError) {

                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_description),
                            Toast.LENGTH_SHORT).show();

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to server
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "share-workout");
                params.put("workout", toJSONString(workout));

                return params;
            }
        };


        // Add the request to the queue
        RequestQueue queue = getRequestQueue(context);
        queue.add(jsonRequest);
    }

    /**
     * Posts a share URL with tag get-shared-workout; on success the reply is stored as a not-mine
     * workout and becomes the current selection.
     */
    public static void openSharedWorkout(final Context context, final String shareURL,final DoneListener doneListener) {

        // Request a string response
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "http://www.workout-share.example:8090/WorkoutServer/Engine", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Display the response string.
                System.out.println("JSON response: " + response);

                // store the workout and select it
                Workout workout = WorkoutDAO.fromJSON(response);
                // A reply that fromJSON cannot parse ends here quietly, so doneListener is not
                // called; network errors below are only printed too.
                if (workout == null) {
                    return;
                }
                // The workout must be saved first to get an id before setCurrentWorkoutId can
                // store it and stamp last_used.
                long workout_id = WorkoutDAO.addWorkoutNotMine(workout);
                WorkoutDAO.setCurrentWorkoutId(context, workout_id);

                doneListener.onDone();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to server
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get-shared-workout");
                params.put("share_url", shareURL);

                return params;
            }
        };


        // Add the request to the queue
        RequestQueue queue = getRequestQueue(context);
        queue.add(jsonRequest);
    }

    /**
     * A single queue shared by every request in this class, built from the application context so
     * it holds no activity.
     */
    private static RequestQueue requestQueue;

    /**
     * synchronized so that simultaneous first calls create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Builds text such as "3 laps of: A(x), B(y)." for 3 laps of exercises A and B, where x and y
     * come from getTimeFormated. The loop stops one short so the last exercise ends with a period
     * instead of a comma. With no exercises only "3 laps of: " remains.
     */
    public static String generateDescription(Workout workout) {
        String description = workout.getLaps() + " laps of: ";
        for (int i = 0; i < workout.exercises.size() - 1; i++) {
            description += workout.exercises.get(i).getName() + "(" + workout.exercises.get(i).getTimeFormated() + "), ";
        }
        if (workout.exercises.size() > 0) {
            description += workout.exercises.get(workout.exercises.size() - 1).getName() + "(" + workout.exercises.get(workout.exercises.size() - 1).getTimeFormated() + ").";
        }
        return description;
    }
}
