/*
 * Hosts a workout list fragment and hands a chosen workout id back to the activity that started
 * it. A result with code 2147 that carries a workout id ends this activity with that id. A result
 * with code 215 carries a picked file Uri, which FileImporter turns into a string that is then
 * passed to WorkoutDao.importWorkout. Permission answers are forwarded to the same importer, which
 * onCreate must create before either handler runs.
 */
package com.ixvofen.exercisetimer.ui.workoutManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ImportCallback;
import com.ixvofen.exercisetimer.FileImporter;
import com.ixvofen.exercisetimer.ThemeHelper;
import com.ixvofen.exercisetimer.data.workout.WorkoutDao;

public class MyWorkoutsActivity extends AppCompatActivity {
    Context context;
    Activity activity;
    Toolbar toolbar;
    FileImporter fileImporter;

    /**
     * The id goes back under the key "workout_id" with RESULT_OK, so the caller reads it in its
     * own onActivityResult once this activity closes.
     */
    public void finishWithWorkoutId(long workoutId) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("workout_id", workoutId);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Places the fragment in the R.id.fragment container, then invalidates the options menu so it
     * is rebuilt for the new content.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.a(R.id.fragment, fragment);
        trans.c();

        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2147) {
            if (resultCode == RESULT_OK && data != null) {
                // A result without the extra yields 0, and that 0 is passed on unchanged as the
                // workout id.
                long workoutId = data.getLongExtra("workout_id", 0);
                finishWithWorkoutId(workoutId);
            }
        } else if (requestCode == 215) {
            // A cancelled result or one without data leaves the activity open and imports nothing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    fileImporter.importFile(activity, uri,
                            new ImportCallback() {
                                @Override
                                public void onResult(Object uri) {
                                    // The callback receives an Object and casts it to String, so a
                                    // non-string result would throw a ClassCastException here.
                                    String workoutFile = (String) uri;
                                    Log.v("data", workoutFile);
                                    WorkoutDao.importWorkout(activity, workoutFile, new WorkoutDao.WorkoutFileIoCallback() {
                                        @Override
                                        public void onFailure(String workoutFile) {

                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    });

                                }

                            }
                    );
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views are inflated
        // with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workouts);
        // Both fields hold this activity, which lets the anonymous callbacks reach it.
        context = this;
        activity = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.my_workouts));
        setSupportActionBar(toolbar);
        getSupportActionBar().b(true);
        getSupportActionBar().a(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // onActivityResult and onRequestPermissionsResult both use this importer, so it must exist
        // before they are called.
        fileImporter = new FileImporter(activity);

        //load fragment with list of workouts
        Fragment fragment = new WorkoutsFragment();
        showFragment(fragment);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the importer carry on once the user answers a permission request that it
        // made.
        fileImporter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
