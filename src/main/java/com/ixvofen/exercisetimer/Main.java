/*
 * Runs an interval workout timer screen whose exercises repeat for a number of laps. onCreate sets
 * up the action bar, wake lock, sounds and views, seeds two sample workouts on first launch, wires
 * the buttons and calls resetTimer. resetTimer loads the selected workout (or a built-in
 * placeholder), zeroes the position and starts a java.util.Timer that fires every 20 ms. Each tick
 * is posted to the UI thread, where Timer_Tick animates the lap ring and, about once a second
 * while not paused, counts down, plays cues and calls nextExercise. The fields exercise, lap,
 * counter, pause and current_workout are shared by all of these and by updateScreen.
 */
package com.ixvofen.exercisetimer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends ActionBarActivity {

    RelativeLayout edit_btn;


    TextView current_exercise_field;
    TextView current_exercise_time_field;
    LinearLayout background;
    /**
     * Lowest countdown number already spoken in the current exercise; 4 means none yet, so 3, 2
     * and 1 can each be spoken once before resetTimer or nextExercise sets it back to 4.
     */
    int soundplayed=0;

    TextView laps;
    TextView start_btn;
    TextView stop_btn;
    ActionBar actionBar;
    ActionBarActivity activity;
    /**
     * While true the counter does not decrement, and onPause may release the wake lock.
     */
    boolean pause=true;
    long now=SystemClock.uptimeMillis();
    /**
     * Uptime of the last counted second; it starts at 0, so the first tick after launch already
     * counts as a second.
     */
    long laststep;
    /**
     * Seconds left in the current timed exercise, loaded from exercise_time.
     */
    int counter=0;
    Workout current_workout;
    RelativeLayout start_layout;
    /**
     * Index into the workout's parallel exercise lists.
     */
    int exercise=0;
    /**
     * Number of completed laps, compared with current_workout.laps to detect the end.
     */
    int lap=0;
    CircleBar circlebar;

    /**
     * Index of the stored workout in use, or -1 for the placeholder; onResume compares it with the
     * stored selection to decide whether to reset.
     */
    int current_workout_number=-1;
    /**
     * Percentage of laps done, used as the ring target; for example, lap 3 of 30 gives 10.
     */
    float lap_animation_target=0;
    /**
     * Percentage points the ring moves per 20 ms tick; it is set to 0.2 when a lap completes and
     * back to 0.8 when the workout ends.
     */
    float animation_speed=0.8f;

    SoundPool soundPool;
    int bell_sound;
    int one_sound;
    int two_sound;
    int three_sound;
    /**
     * Stream id of the last exercise bell, so the workout-end bell can stop it first.
     */
    int bell_stream;

    Timer timer;

    PowerManager.WakeLock WL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity=this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.dark_black)));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();
        actionBar.setTitle( Html.fromHtml("<font color=\""+activity.getResources().getColor(R.color.white)+"\">" + getString(R.string.app_name) + "</font>"));


        PowerManager pm= (PowerManager)getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running so the countdown continues with the screen
        // off; it is released in onPause only while the workout is paused, reacquired in
        // onResume, and released in onDestroy.
        WL= pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"Graphics");
        WL.acquire();

        if (Functions.load_localpref("options_wake_text",activity)==1){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // At most 4 sounds play at once, on the music stream.
        soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC,0);
        bell_sound=soundPool.load(this,R.raw.bell,1);
        one_sound=soundPool.load(this,R.raw.one,1);
        two_sound=soundPool.load(this,R.raw.two,1);
        three_sound=soundPool.load(this,R.raw.three,1);



        edit_btn=(RelativeLayout)findViewById(R.id.edit_btn);
        current_exercise_field=(TextView)findViewById(R.id.current_exercise);
        current_exercise_time_field=(TextView)findViewById(R.id.current_exercise_time);
        laps=(TextView)findViewById(R.id.laps);
        circlebar= (CircleBar) findViewById(R.id.circle_bar);
        start_btn=(TextView)findViewById(R.id.start_btn);
        stop_btn=(TextView)findViewById(R.id.stop_btn);

        background= (LinearLayout) findViewById(R.id.background);

        Typeface typeface_thin= Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        Typeface typeface_regular= Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");

        current_exercise_field.setTypeface(typeface_thin);
        current_exercise_time_field.setTypeface(typeface_thin);
        laps.setTypeface(typeface_thin);
        start_btn.setTypeface(typeface_thin);
        stop_btn.setTypeface(typeface_thin);





        // The ring starts full, and the ticks then pull it toward lap_animation_target (0 at lap
        // 0); at 0.8 per tick that takes 125 ticks, about 2.5 s.
        circlebar.setProgress(100);

        // The flag is set to 1 at once, so the default options and sample workouts are written
        // only while it still reads 0.
        if (Functions.load_localpref("first_time",activity)==0) {
            Functions.save_localpref(1, "first_time", activity);

            Functions.save_localpref(0,"options_wake_text",activity);
            Functions.save_localpref(1,"options_voice_text",activity);
            Functions.save_localpref(1,"options_exercise_bell_text",activity);
            Functions.save_localpref(1,"options_workout_bell_text",activity);
            Functions.save_localpref(1,"options_vibrate_text",activity);
            Functions.save_localpref(1,"options_help_text",activity);
            //setup sample workouts;
            Workout workout=new Workout();
            workout.name="Tabata";
            workout.laps=30;
            workout.exercise_name.add("Work");
            workout.exercise_time.add(20);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.red));
            workout.exercise_name.add("Break");
            workout.exercise_time.add(10);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.yellow));
            Workout.addWorkout(activity,workout);


            workout=new Workout();
            workout.name="HIIT";
            workout.laps=15;
            workout.exercise_name.add("Work");
            workout.exercise_time.add(10);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.red));
            workout.exercise_name.add("Rest");
            workout.exercise_time.add(10);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.yellow));
            workout.exercise_name.add("Work");
            workout.exercise_time.add(20);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.red));
            workout.exercise_name.add("Rest");
            workout.exercise_time.add(20);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.yellow));
            workout.exercise_name.add("Work");
            workout.exercise_time.add(30);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.red));
            workout.exercise_name.add("Rest");
            workout.exercise_time.add(30);
            workout.exercise_is_reps.add(false);
            workout.exercise_color.add(activity.getResources().getColor(R.color.yellow));
            Workout.addWorkout(activity,workout);
        }


        // On a reps exercise the button advances to the next exercise; otherwise it toggles pause,
        // choosing the new state from the button's current text.
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current_workout is already set because resetTimer runs at the end of onCreate,
                // before any click can arrive.
                if (current_workout.exercise_is_reps.get(exercise)){
                    //user pressed the next exercise button;
                    nextExercise();
                } else {
                    //user pause/unpause workout;
                    if (start_btn.getText().toString().equals(activity.getResources().getString(R.string.start)))
                    {
                        // Starting clears pause, so the next second boundary in Timer_Tick begins
                        // counting.
                        start_btn.setText(activity.getResources().getString(R.string.pause));
                        pause=false;
                    }else {
                        start_btn.setText(activity.getResources().getString(R.string.start));
                        pause=true;
                    }
                }

                ///count rates
                if (Functions.load_localpref("rate",activity)<100){
                    // The counter stops rising once it reaches 100. Accepting the prompt stores
                    // 100, which ends further prompts. The prompt appears when the count equals X
                    // or 4X, where X is rate_shows_after_X_starts; for example, X=5 shows it on
                    // the 5th and 20th press.
                    Functions.save_localpref(Functions.load_localpref("rate",activity)+1,"rate",activity);
                    if (Functions.load_localpref("rate",activity)==getResources().getInteger(R.integer.rate_shows_after_X_starts)||Functions.load_localpref("rate",activity)==getResources().getInteger(R.integer.rate_shows_after_X_starts)*4){

                        Alert alert=new Alert();
                        alert.DisplayText(activity.getString(R.string.rate_title),activity.getString(R.string.rate_text),activity);
                        alert.show(activity.getSupportFragmentManager(),activity.getString(R.string.rate_title));
                        alert.setPositiveButtonListener(new Alert.PositiveButtonListener(){
                            @Override
                            public void onPositiveButton(String input) {
                                Rate();
                                Functions.save_localpref(100,"rate",activity);
                            }
                        });
                        alert.setNegativeButtonListener(new Alert.NegativeButtonListener() {
                            @Override
                            public void onNegativeButton(String input) {

                            }
                        });
                    }
                }
            }
        });

        // Colours the text red while pressed and white on release; returning false lets the click
        // listener still fire.
        start_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    start_btn.setTextColor(activity.getResources().getColor(R.color.red));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    start_btn.setTextColor(activity.getResources().getColor(R.color.white));
                }
                return false;
            }
        });

        // resetTimer already restores the start text and pause, and updateScreen then shows the
        // reset position.
        stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTimer();
                updateScreen();
                start_btn.setText(activity.getResources().getString(R.string.start));
                pause=true;
            }
        });

        stop_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stop_btn.setTextColor(activity.getResources().getColor(R.color.red));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stop_btn.setTextColor(activity.getResources().getColor(R.color.white));
                }
                return false;
            }
        });

        // On reps exercises the time field shows the next label instead of a time, and tapping it
        // advances.
        current_exercise_time_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_workout.exercise_is_reps.get(exercise)){
                    nextExercise();
                }
            }
        });

        current_exercise_time_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (current_workout.exercise_is_reps.get(exercise)){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        current_exercise_time_field.setTextColor(activity.getResources().getColor(R.color.red));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        current_exercise_time_field.setTextColor(activity.getResources().getColor(R.color.white));
                    }
                }
                return false;
            }
        });
        // Must run after the views are found, because resetTimer writes to start_btn.
        resetTimer();

        // The help overlay is shown once, then the option is cleared.
        if (Functions.load_localpref("options_help_text",activity)==1){
            ShowHelp();
            Functions.save_localpref(0,"options_help_text",activity);
        }
    }

    /**
     * Shows the help image as a full-screen, untitled, transparent dialog that closes on a tap on
     * the image or outside it.
     */
    public void ShowHelp(){
        final Dialog dialog = new Dialog(this);
        //no title and a transparent background
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //load the help layout
        dialog.setContentView(R.layout.main_help);

        dialog.setCanceledOnTouchOutside(true);

        //prepare dialog variables
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;


        //start the dialog
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        //on click listener for the help image, it closes the dialog on click
        View masterView = dialog.findViewById(R.id.main_help);
        masterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens this package's store page through a market URI and shows a toast when no app can
     * handle it.
     */
    public void Rate(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent( Intent.ACTION_VIEW,uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,getResources().getString(R.string.unable_to_reach_market), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the stored workouts and the selected index, and uses the selected workout only if the
     * index fits and it has at least one exercise; otherwise it uses the placeholder.
     */
    void refreshWorkout(){
        Workout[] workouts=Workout.getWorkouts(activity);
        current_workout_number=Workout.getCurrentWorkut(activity);

        // For example, 3 workouts with index 2 gives 3>=3, so the stored workout is used.
        if (workouts.length>=current_workout_number+1&&workouts.length!=0){
            if (workouts[Workout.getCurrentWorkut(activity)].exercise_name.size()>0){
                current_workout=workouts[Workout.getCurrentWorkut(activity)];
            } else {
                CreatePlaceholderWorkout();
            }
        } else {
            CreatePlaceholderWorkout();
        }

    }

    /**
     * Same shape as the Tabata sample: two exercises of 20 s and 10 s for 30 laps.
     */
    public void CreatePlaceholderWorkout(){
        current_workout=new Workout();
        current_workout.name="Tabata";
        current_workout.laps=30;
        current_workout.exercise_name.add("Work");
        current_workout.exercise_time.add(20);
        current_workout.exercise_is_reps.add(false);
        current_workout.exercise_color.add(activity.getResources().getColor(R.color.red));
        current_workout.exercise_name.add("Break");
        current_workout.exercise_time.add(10);
        current_workout.exercise_is_reps.add(false);
        current_workout.exercise_color.add(activity.getResources().getColor(R.color.green));
        // -1 marks the placeholder so it is not taken for a stored workout index.
        current_workout_number=-1;
    }

    /**
     * refreshWorkout must come first because the counter reads the first exercise time from the
     * newly loaded workout.
     */
    void resetTimer(){
        refreshWorkout();
        counter=current_workout.exercise_time.get(0);
        soundplayed=4;
        exercise=0;
        lap=0;
        start_btn.setText(activity.getResources().getString(R.string.start));
        pause=true;
        // The old timer is cancelled before a new one starts, so only one tick source posts to the
        // UI.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // No initial delay, 20 ms period; each run only hands off to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }
        }, 0, 20);
    }

    /**
     * Writes the title, exercise name and colour, time, lap count and button label from the shared
     * state, and sets the ring target.
     */
    void updateScreen(){

        actionBar.setTitle(Html.fromHtml("<font color=\"" + activity.getResources().getColor(R.color.white) + "\">" + current_workout.name + "</font>"));
        current_exercise_field.setText(current_workout.exercise_name.get(exercise));
        current_exercise_field.setTextColor(current_workout.exercise_color.get(exercise));

        // Splits the counter into minutes and seconds; for example, 75 shows as 01:15.
        int m=counter/60;
        int s=counter%60;


        if (current_workout.exercise_is_reps.get(exercise)){
            current_exercise_time_field.setText(activity.getResources().getString(R.string.next));
        } else {
            current_exercise_time_field.setText(String.format("%02d", m)+":"+String.format("%02d", s));
        }
        laps.setText(String.valueOf(lap)+"/"+current_workout.laps+" "+activity.getResources().getString(R.string.laps));

        // The int cast drops the fraction; for example, lap 1 of 30 gives 3.33, so the target is
        // 3.
        lap_animation_target= (int) ( (float)lap/current_workout.laps*100 );

        // Reps exercises show the next label on the start button, except on the very first
        // exercise of the first lap, which shows start or pause.
        if (current_workout.exercise_is_reps.get(exercise)&&(exercise!=0||lap!=0)){
            start_btn.setText(activity.getResources().getString(R.string.next));
        } else {
            if (pause){
                start_btn.setText(activity.getResources().getString(R.string.start));

            } else {
                start_btn.setText(activity.getResources().getString(R.string.pause));
            }
        }


    }

    /**
     * Advances to the next exercise, wraps to exercise 0 and counts a lap at the end of the list,
     * and on the last lap signals and resets the workout. It then loads the new counter and
     * redraws.
     */
    void nextExercise(){
        exercise++;

        if (exercise>=current_workout.exercise_name.size()){
            exercise=0;
            lap++;
            animation_speed=0.2f;
            // On the last lap resetTimer reloads the workout and zeroes lap and exercise, so the
            // counter below is read from exercise 0.
            if (lap>=current_workout.laps){
                //Workout ended!



                if (Functions.load_localpref("options_vibrate_text",activity)==1) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Element 0 is the initial delay (0), then the on and off times alternate at
                    // 500 ms, giving three pulses; repeat index -1 plays the pattern once.
                    long[] pattern = new long[7];
                    pattern[1] = pattern[2] = pattern[3] = pattern[4] = pattern[5] = pattern[6] = 500;
                    v.vibrate(pattern, -1);
                }

                if (Functions.load_localpref("options_workout_bell_text",activity)==1){
                    soundPool.stop(bell_stream);
                    // A loop value of 2 repeats the bell twice, so it sounds three times.
                    soundPool.play(bell_sound,1,1,0,2,1);
                }
                animation_speed=0.8f;
                resetTimer();

            }
        }
        // Runs for every advance, including after a reset, so the counter always matches the new
        // exercise.
        counter=current_workout.exercise_time.get(exercise);
        soundplayed=4;
        updateScreen();
    }

    /**
     * The Timer calls this on its own thread, and the view updates need the UI thread.
     */
    private void TimerMethod()
    {
        //Called from the timer thread; runs the tick on the UI thread.
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Runs every 20 ms on the UI thread: it steps the ring toward its target and handles the
     * once-a-second countdown.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
        //animate circle
        if (circlebar.progress>lap_animation_target){
            // Moves one step toward the target from either side.
            circlebar.setProgress(circlebar.progress-animation_speed);
        } else if (circlebar.progress<lap_animation_target){
            circlebar.setProgress(circlebar.progress+animation_speed);
        }
        // Snaps to the target once within one step so it does not overshoot back and forth; for
        // example, 10.5 toward 10 at 0.8 steps to 9.7, then snaps to 10.
        if (Math.abs(circlebar.progress-lap_animation_target)<=animation_speed){
            circlebar.setProgress((int)lap_animation_target);
        }



            // get the current time;
        now=SystemClock.uptimeMillis();
        //if a second has passed (1000 milliseconds);
        if ((now-laststep)>1000){
            // A second counts on the first tick after more than 1000 ms, and the base is reset to
            // that moment, so each counted second lasts up to one 20 ms tick longer.
            laststep=SystemClock.uptimeMillis();
            //if the workout is not paused, and exercise not reps;
            if (pause==false&&current_workout.exercise_is_reps.get(exercise)==false) {
                // Only timed, unpaused exercises count down; reps exercises wait for a tap.
                counter--;
                //checks if the counter has ended;
                if (counter <= 0) {
                    //if vibration alarm is enabled vibrate;
                    if (Functions.load_localpref("options_vibrate_text",activity)==1) {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(500);
                    }
                    //if sound alarm is enabled play the sound;
                    if (Functions.load_localpref("options_exercise_bell_text",activity)==1) {
                        // The stream id is kept so the workout-end bell can stop it.
                        bell_stream=soundPool.play(bell_sound, 1, 1, 0, 0, 1);
                    }
                    //go to next exercise;
                    nextExercise();
                }

                // The spoken cues use the counter after a possible advance, and the soundplayed
                // guard lets each number play at most once per exercise.
                if (Functions.load_localpref("options_voice_text",activity)==1){
                    // For example, after 3 is spoken soundplayed is 3, so only the counter
                    // reaching 2 and then 1 triggers further cues.
                    if (counter==3 && soundplayed>3){
                        soundPool.play(three_sound,1,1,0,0,1);
                        soundplayed=3;
                    }
                    if (counter==2 && soundplayed>2){
                        soundPool.play(two_sound,1,1,0,0,1);
                        soundplayed=2;
                    }
                    if (counter==1 && soundplayed>1){
                        soundPool.play(one_sound,1,1,0,0,1);
                        soundplayed=1;
                    }
                }
                //update screen;
                updateScreen();
            }
        }
        }
    };

    /**
     * Settings opens Options and edit opens SelectWorkout; onResume then picks up any changes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.settings) {
            Intent intent=new Intent(activity, Options.class);
            activity.startActivity(intent);
            return true;
        } else if (id==R.id.edit){
            Intent intent=new Intent(activity, SelectWorkout.class);
            activity.startActivity(intent);

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_main, menu);


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reloads after returning from other screens, reapplies the keep-screen-on option and retakes
     * the wake lock.
     */
    @Override
    public void onResume(){
        super.onResume();
        //check if the selected workout has changed if so reset it;
        System.out.println("current_workout_number "+current_workout_number +" Workout.getCurrentWorkut(activity) "+Workout.getCurrentWorkut(activity));
        // If the same workout is still selected, it is reloaded in place and reset only when the
        // current index no longer fits its list; any other selection resets.
        if (Workout.getCurrentWorkut(activity)==current_workout_number) {
            refreshWorkout();
            if (exercise>=current_workout.exercise_name.size()) {
                resetTimer();
            }
        } else {
            resetTimer();
        }
        updateScreen();

        //check if the screen should always be on
        if (Functions.load_localpref("options_wake_text",activity)==1){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Retakes the lock that onPause may have released.
        if (!WL.isHeld()) {
            WL.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running workout keeps the lock, so the timer keeps counting in the background.
        if (pause && WL.isHeld()) {
            WL.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Stops the timer thread, frees the sounds and drops the wake lock.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks being posted to this activity.
        timer.cancel();
        timer.purge();
        soundPool.release();
        if (WL.isHeld()) {
            WL.release();
        }
        pause=true;
        start_btn.setText(activity.getResources().getString(R.string.start));
    }

}
