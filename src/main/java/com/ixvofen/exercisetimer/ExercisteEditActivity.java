/*
 * Receives a workout and a starting exercise index through intent extras and opens the pager at
 * that index, with a tab strip bound to the pager. The update methods change the exercise at the
 * given index in place, and the fragments call them as the user edits. A menu item shares a
 * screenshot of the current screen.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Hosts one ExerciseFragment per exercise in a pager. The fragments call the update methods
 * below, and back returns the edited temp_workout as the result.
 */
public class ExercisteEditActivity extends AppCompatActivity {
    Toolbar toolbar;
    Workout temp_workout;
    LinearLayout back;
    private CharSequence mTitle;
    int currentExerciseId=0;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views inflated afterwards use it.
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_edit);
        // The application context is handed to the pager adapter for title strings and is used to
        // resolve the menu icon colour.
        context=getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.edit_exercises));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The toolbar's up arrow goes through onBackPressed, so leaving this way also returns the
        // edited workout.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });


        // A missing "exercise_position" extra falls back to -1. The same value also selects the
        // starting page.
        currentExerciseId= getIntent().getIntExtra("exercise_position", -1);
        temp_workout=getIntent().getParcelableExtra("temp_workout");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new Exercise_Pager_Adapter(getSupportFragmentManager(), temp_workout, currentExerciseId,context));
        pager.setCurrentItem(currentExerciseId);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);


        back = (LinearLayout) findViewById(R.id.back);
    }
    public Workout getTempWorkout(){
        return temp_workout;
    }
    /**
     * Overwrites all five editable fields of one exercise at once. id must be a valid index into
     * exercises, or the list access throws.
     */
    public void updateExercise(int id, String name,String description,boolean is_reps, int time,int color){
        temp_workout.exercises.get(id).setName(name);
        temp_workout.exercises.get(id).setDescription(description);
        temp_workout.exercises.get(id).setIsReps(is_reps);
        temp_workout.exercises.get(id).setTime(time);
        temp_workout.exercises.get(id).setColorNumber(color);
    }
    public void updateExerciseName(int id, String name){
        temp_workout.exercises.get(id).setName(name);
    }
    public void updateExerciseDescription(int id, String description){
        temp_workout.exercises.get(id).setDescription(description);
    }
    public void updateExerciseIsReps(int id, boolean is_reps){
        temp_workout.exercises.get(id).setIsReps(is_reps);
    }
    public void updateExerciseTime(int id, int time){
        temp_workout.exercises.get(id).setTime(time);
    }

    public void updateExerciseColor(int id, int color){
        temp_workout.exercises.get(id).setColorNumber(color);
    }

    @Override
    public void onBackPressed(){
        // The edited workout goes back under "temp_workout" with RESULT_OK. setResult must run
        // before super.onBackPressed finishes the activity.
        Intent data=new Intent();
        data.putExtra("temp_workout",temp_workout);
        setResult(RESULT_OK, data);
        System.out.println("back pressed");
        super.onBackPressed();
    }

    /**
     * Captures the root view's drawing cache as a bitmap and hands it, together with a download
     * link, to Share.share_screenshot.
     */
    public void shareScreen(){
        new Share();
        View background = back.getRootView();
        background.setDrawingCacheEnabled(true);
        Bitmap screenshot = background.getDrawingCache();
        Share.share_screenshot(this,screenshot,"http://app.workoutapp.example/download-my-app");
    }


    // Bind the icons in the options menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share icon is drawn at 18dp and tinted with colorWhiteFont each time the menu is
        // prepared.
        menu.findItem(R.id.share).setIcon(
                new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_share_variant)
                        .color(ContextCompat.getColor(context, R.color.colorWhiteFont)).sizeDp(18));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_workout_finished, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item triggers the screenshot; other items, including home, go to the default
        // handling.
        switch(item.getItemId()){
            case R.id.share:
                shareScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
