/*
 * Shows a loading screen while a background task brings stored settings and data up to the current
 * layout, then opens MainActivity. The task reads the previously stored version and a first-run
 * flag. It runs first-run setup, a migration from old workouts, or a schema upgrade. For versions
 * up to 615 it also copies custom workout lists into plans, then records 621 as the current
 * version. Both setup methods write defaults through PrefHelper under the shared keys array, and
 * all of this runs on the AsyncTask worker thread.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixvofen.exercisetimer.database.dao.LegacyWorkoutStore;
import com.ixvofen.exercisetimer.database.dao.WorkoutDao;
import com.ixvofen.exercisetimer.database.dao.WorkoutListStore;
import com.ixvofen.exercisetimer.helpers.PrefHelper;
import com.ixvofen.exercisetimer.models.Plan;
import com.ixvofen.exercisetimer.models.Workout;
import com.ixvofen.exercisetimer.models.WorkoutListItem;

import java.util.List;

import pl.tajchert.sample.DotsTextView;

import static app.config.AppConstants.keys;
import app.config.AppConstants;

public class SplashScreenActivity extends AppCompatActivity {

    Context context;
    Activity activity;

    /**
     * Writes first-run defaults, including keys[14] = true, which makes migrate skip this branch
     * on every later launch. It then creates the default workouts.
     */
    public void setupFirstRun() {
        System.out.println("first time");
        PrefHelper.putBoolean(keys[0], true, context);
        PrefHelper.putBoolean(keys[1], true, context);
        PrefHelper.putBoolean(keys[2], false, context);
        PrefHelper.putBoolean(keys[3], true, context);
        PrefHelper.putBoolean(keys[4], true, context);
        PrefHelper.putBoolean(keys[5], true, context);
        PrefHelper.putBoolean(keys[6], true, context);
        PrefHelper.putBoolean(keys[7], true, context);
        PrefHelper.putBoolean(keys[8], true, context);
        PrefHelper.putInt(keys[9], 0, context);
        PrefHelper.putBoolean(keys[10], true, context);
        PrefHelper.putBoolean(keys[11], true, context);
        PrefHelper.putBoolean(keys[12], false, context);
        PrefHelper.putBoolean(keys[13], false, context);
        PrefHelper.putBoolean(keys[14], true, context);

        PrefHelper.putBoolean(keys[18], true, context);
        PrefHelper.putBoolean(keys[19], false, context);
        PrefHelper.putBoolean(keys[23], false, context);
        PrefHelper.putBoolean(keys[24], false, context);
        PrefHelper.putInt(keys[25], 0, context);
        PrefHelper.putBoolean(keys[26], false, context);
        PrefHelper.putBoolean(keys[27], false, context);
        PrefHelper.putBoolean(keys[29], false, context);
        // A string for each returned class is appended with a trailing ", " and the joined text is
        // sent to the Crashlytics log.
        List<Class> classes = com.a.d.f.a();
        String classNames = "";
        for (Class classI : classes) {
            classNames += com.a.b.b.a(classI) + ", ";
        }
        Crashlytics.log("classes found: " + classNames);

        WorkoutDao.createDefaultWorkouts(context);//create default workouts
    }

    /**
     * Writes the same defaults as first-run setup for keys 0 to 14, plus keys 20 to 22, 29 and 30
     * instead of the first-run-only keys.
     */
    public void migrateFromVersion2() {
        PrefHelper.putBoolean(keys[0], true, context);
        PrefHelper.putBoolean(keys[1], true, context);
        PrefHelper.putBoolean(keys[2], false, context);
        PrefHelper.putBoolean(keys[3], true, context);
        PrefHelper.putBoolean(keys[4], true, context);
        PrefHelper.putBoolean(keys[5], true, context);
        PrefHelper.putBoolean(keys[6], true, context);
        PrefHelper.putBoolean(keys[7], true, context);
        PrefHelper.putBoolean(keys[8], true, context);
        PrefHelper.putInt(keys[9], 0, context);
        PrefHelper.putBoolean(keys[10], true, context);
        PrefHelper.putBoolean(keys[11], true, context);
        PrefHelper.putBoolean(keys[12], false, context);
        PrefHelper.putBoolean(keys[13], false, context);
        PrefHelper.putBoolean(keys[14], true, context);

        PrefHelper.putInt(keys[20], 1, context);
        PrefHelper.putBoolean(keys[21], false, context);
        PrefHelper.putBoolean(keys[22], true, context);
        PrefHelper.putBoolean(keys[29], false, context);
        PrefHelper.putBoolean(keys[30], false, context);
        System.out.println("migrating from version 2");
        Workout[] V2plans = LegacyWorkoutStore.getWorkouts(activity);
        // With no legacy workouts this falls back to full first-run setup, which rewrites the
        // defaults and creates the default workouts.
        if (V2plans.length > 0) {

            for (int i = 0; i < V2plans.length; i++) {
                WorkoutDao.insertWorkout(V2plans[i]);
            }
            // The stored legacy index picks directly from the array, so it must lie between 0 and
            // length - 1.
            WorkoutDao.setSelectedWorkout(context, V2plans[LegacyWorkoutStore.getSelectedWorkoutIndex(activity)]);

        } else {
            setupFirstRun();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(R.layout.activity_splash_screen);

        Typeface typeface_medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface typeface_thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        Typeface typeface_light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        // Only the thin and regular faces are applied to these labels.
        DotsTextView loading = (DotsTextView) findViewById(R.id.loading);
        loading.setTypeface(typeface_thin);
        TextView loading2 = (TextView) findViewById(R.id.loading2);
        loading2.setTypeface(typeface_thin);
        TextView loading_subtitle = (TextView) findViewById(R.id.loading_subtitle);
        loading_subtitle.setTypeface(typeface_regular);


        //launch main activity after migration
        new MigrationTask().execute();
    }

    /**
     * Migration runs in doInBackground, off the UI thread, and onPostExecute opens the main screen
     * only after it returns.
     */
    private class MigrationTask extends AsyncTask<String, Integer, String> {


        protected String migrate(String... sUrl) {


            // Example: a stored 40 with keys[14] set runs migrateFromVersion2 and then the plan
            // transfer. A stored 60 upgrades the schema, copies the column, and then transfers
            // plans. A stored 621 skips every step and just rewrites 621.
            int prevVersion = PrefHelper.getInt(keys[15], context);
            Crashlytics.log("Prev version: " + prevVersion);
            System.out.println("first time pref: " + (PrefHelper.getBoolean(keys[14], context)));
            if (!PrefHelper.getBoolean(keys[14], context))//no pref set, first run so set the pref to default settings, and other setup
            {
                setupFirstRun();
            }//migrating from a version older than 50: repopulate the prefs and move the V2 workouts
            else if (50 > prevVersion) {
                migrateFromVersion2();
            } else if (prevVersion == 60) {
                WorkoutDao.upgradeSchema(false);
                //copy the old sorting column into SORT_ID (the column name may be upper or lower case)
                if (com.a.e.hasColumn(Workout.class, "SORTING_ID")) {
                    Workout.executeQuery("UPDATE WORKOUT SET SORT_ID = SORTING_ID");
                }
                else if (com.a.e.hasColumn(Workout.class, "sorting_id")) {
                    Workout.executeQuery("UPDATE WORKOUT SET SORT_ID = sorting_id");
                }
            }


            // Runs after any of the branches above, so a first run or a version-2 migration also
            // goes through it whenever prevVersion is 615 or less.
            if (prevVersion <= 615) {
                //load the custom plans and move them to new db
                List<WorkoutListItem> customPlans = WorkoutListStore.getAll();
                if (AppConstants.DEBUG) {
                    Log.d("WORKOUTPLANTR", "Workout Plan transfer. Size:" + customPlans.size());
                }
                for (int i = 0; i < customPlans.size(); i++) {
                    Plan tempPlan = new Plan();
                    tempPlan.name = customPlans.get(i).ListName;
                    tempPlan.isMy = 1;
                    // Each custom list becomes a Plan marked isMy = 1, and the id returned by save
                    // links that list's workouts to the new plan.
                    long planID = tempPlan.save(false);
                    List<Workout> tempWorkouts = WorkoutDao.getWorkoutsByIds(customPlans.get(i).getWorkoutIds());
                    for (int u = 0; u < tempWorkouts.size(); u++) {
                        WorkoutDao.addWorkoutToPlan(tempWorkouts.get(u), planID);
                    }
                }
            }


            // The version is written last, so a run that fails partway repeats the migration on
            // the next launch.
            PrefHelper.putInt(keys[15], 621, context);

            return "";
        }

        /**
         * Runs on the UI thread. The flags clear any activities above an existing MainActivity and
         * allow a new task.
         */
        protected void openMainActivity(String result) {
            super.onPostExecute(result);
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        protected void reportProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            return migrate(sUrl);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            reportProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            openMainActivity(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
