/*
 * Shows a summary of a finished workout built from intent extras: the Workout parcel, a
 * preformatted total time string and the lap count. The same values fill two layouts: the one on
 * screen and an off-screen share_layout. The share_layout version caps its exercise list so it
 * fits a fixed image, which createBitmap renders. The share button and the share menu item both
 * hand the workout to WorkoutDAO.shareWorkout, differing only in the label string passed.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareButton;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public class WorkoutFinishedActivity extends AppCompatActivity {

    Activity activity;
    Toolbar toolbar;

    Workout currentWorkout;
    Paint cardPaint;
    View content;
    View share_layout;
    CardView exercises_card, time_card, laps_card;
    ShareButton shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeColors.setTheme(this);
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before setContentView inflates the layout that holds the
        // ShareButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setIsDebugEnabled(true);
        setContentView(R.layout.activity_workout_finished);

        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);//Set up Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Set the back button action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The exercise text below needs at least one exercise: with none, get(size − 1) becomes
        // get(-1) and throws.
        currentWorkout = getIntent().getParcelableExtra("workout");
        String time = getIntent().getStringExtra("totaltime");
        TextView total_time = (TextView) findViewById(R.id.total_time);
        total_time.setText(time);

        // Defaults to 0 when the extra is missing; 3 laps is shown as "3 Laps".
        int laps = getIntent().getIntExtra("laps", 0);
        String laps_text = laps + "";
        TextView total_laps = (TextView) findViewById(R.id.total_laps);
        total_laps.setText(laps_text + " Laps");

        String exerciseHTML = "";
        int i;
        // Every exercise but the last gets a trailing line break, and the last is appended without
        // one, so the text has no empty final line. Each line is wrapped in a font tag colored by
        // getRealColor.
        for (i = 0; i < currentWorkout.exercises.size() - 1; i++) {
            exerciseHTML = exerciseHTML + "<font color=" + currentWorkout.exercises.get(i).getRealColor(activity) + ">" + currentWorkout.exercises.get(i).getName() + " - " + currentWorkout.exercises.get(i).getTimeFormated() + "</font> <br>";
        }
        exerciseHTML = exerciseHTML + "<font color=" + currentWorkout.exercises.get(currentWorkout.exercises.size() - 1).getRealColor(activity) + ">" + currentWorkout.exercises.get(currentWorkout.exercises.size() - 1).getName() + " - " + currentWorkout.exercises.get(currentWorkout.exercises.size() - 1).getTimeFormated() + "</font>";
        TextView exercisesView = (TextView) findViewById(R.id.exercises);
        exercisesView.setText(Html.fromHtml(exerciseHTML));


        cardPaint = new Paint();
        cardPaint.setAntiAlias(true);
        cardPaint.setColor(ContextCompat.getColor(activity, R.color.colorCard));

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and never shown; it exists only to be drawn by createBitmap.
        share_layout = inflater.inflate(R.layout.activity_workout_finished_facebook, null);

        exercises_card = (CardView) share_layout.findViewById(R.id.exercises_card);
        time_card = (CardView) share_layout.findViewById(R.id.time_card);
        laps_card = (CardView) share_layout.findViewById(R.id.laps_card);


        TextView total_time_share = (TextView) share_layout.findViewById(R.id.total_time);
        total_time_share.setText(time);

        TextView total_laps_share = (TextView) share_layout.findViewById(R.id.total_laps);
        total_laps_share.setText(laps_text + " Laps");


        exerciseHTML = "";
        // The shared list is capped. More than 6 exercises shows the first 5 plus a count of the
        // rest, so 8 exercises give 5 lines and "+ 3 others". With 6 or fewer, every exercise is
        // listed as on screen.
        if (currentWorkout.exercises.size() > 6) {
            for (i = 0; i < 5; i++) {
                exerciseHTML = exerciseHTML + "<font color=" + currentWorkout.exercises.get(i).getRealColor(activity) + ">" + currentWorkout.exercises.get(i).getName() + " - " + currentWorkout.exercises.get(i).getTimeFormated() + "</font> <br>";
            }
            exerciseHTML = exerciseHTML + "+ " + (currentWorkout.exercises.size() - 5) + " others";
        } else {
            for (i = 0; i < currentWorkout.exercises.size() - 1; i++) {
                exerciseHTML = exerciseHTML + "<font color=" + currentWorkout.exercises.get(i).getRealColor(activity) + ">" + currentWorkout.exercises.get(i).getName() + " - " + currentWorkout.exercises.get(i).getTimeFormated() + "</font> <br>";
            }
            exerciseHTML = exerciseHTML + "<font color=" + currentWorkout.exercises.get(currentWorkout.exercises.size() - 1).getRealColor(activity) + ">" + currentWorkout.exercises.get(currentWorkout.exercises.size() - 1).getName() + " - " + currentWorkout.exercises.get(currentWorkout.exercises.size() - 1).getTimeFormated() + "</font>";
        }
        TextView exercisesView_share = (TextView) share_layout.findViewById(R.id.exercises);
        exercisesView_share.setText(Html.fromHtml(exerciseHTML));

        //Set up Share button
        shareButton = (ShareButton) findViewById(R.id.shareButton);
        shareButton.setEnabled(true);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    /**
     * Used by the on-screen share button; the share menu item makes the same call with another
     * label.
     */
    public void share() {
        WorkoutDAO.shareWorkout(activity, currentWorkout, "WorkoutFinishedActivity Facebook Share");
    }

    /**
     * Draws share_layout onto a 1200 by 630 ARGB bitmap that is first filled with the light card
     * background. A view that was never attached has no size, so it is measured with EXACTLY specs
     * at the canvas size and laid out at the origin before being drawn.
     */
    public Bitmap createBitmap(Activity activity) {
        Bitmap returnedBitmap = null;

        int width = 1200;
        int height = 630;
        returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(ContextCompat.getColor(activity, R.color.card_background_light));

        share_layout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        share_layout.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        share_layout.draw(canvas);

        return returnedBitmap;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tints the share item's icon each time the menu is prepared, which needs
        // menu_workout_finished to contain R.id.share.
        MenuItem shareButton = menu.findItem(R.id.share);
        shareButton.setIcon(new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_share_variant).color(ContextCompat.getColor(activity, R.color.colorWhiteFont)).sizeDp(18));
        return super.onPrepareOptionsMenu(menu);
    }



    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workout_finished, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.share:
                WorkoutDAO.shareWorkout(activity, currentWorkout, "WorkoutFinishedActivity Share");
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
