/*
 * Runs the on-screen exercise timer. onCreateView wires a CircleBar, start and stop buttons and a
 * tap/swipe center area to a WorkoutEngine, and keeps a separate Chronometer that measures total
 * active time. Engine callbacks trigger vibration, beeps, spoken text and screen refreshes. Each
 * start, pause, stop or skip is mirrored to a paired wearable as a Data API item, and action items
 * sent from the wearable drive the same engine. The Google API client connects in onStart and
 * disconnects in onStop, and onCreateView must run first because it builds that client, the engine
 * and every view the other methods use.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.ixvofen.timerUi.CircleBar;
import com.ixvofen.timerUi.WorkoutEngine;
import com.ixvofen.timerUi.WorkoutEngineListener;

/**
 * Acts as its own connection callback and failure listener for the Google API client; the
 * DataListener method it implements stays empty because onConnected registers a separate anonymous
 * listener instead.
 */
public class TimerFragment extends Fragment implements DataApi.DataListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Context context;


    /**
     * Loaded once in onCreateView, then converted for the engine, sent to the wearable, and used
     * through its exercise count to gate wear sync.
     */
    Workout currentWorkout;
    /**
     * Cached copy of the stored preparation preference; onResume compares the stored value against
     * it to detect a change.
     */
    int preparationTime;
    CircleBar circleBar;
    Chronometer chronometer;
    /**
     * Chronometer base minus the current time at the last pause, so it is zero or negative, and
     * adding it to the time of a resume rebuilds a base that leaves out the paused span. Example:
     * started at 1000 ms and paused at 6000 ms gives -5000; resuming at 20000 ms sets the base to
     * 15000, so the chronometer carries on from 5 seconds.
     */
    long pauseTime;

    RelativeLayout centerView;
    TextView laps_view, description_view, start_btn, stop_btn;
    MaterialRippleLayout center_ripple;

    Vibrator vibrate;


    WorkoutEngine workoutEngine;
    /**
     * True from the first stop press until either the second press or the end of the 1.5 second
     * countdown, during which a second press really stops.
     */
    boolean stopPressAgain = false;

    final int SKIP_SWIPES = 2;
    /**
     * Swipes left before a swipe skips. Starting from 2, the first swipe shows the two-times toast
     * and drops to 1, the second shows the again toast and drops to 0, and the third skips and
     * resets to 2.
     */
    int skipWorkoutCountdown = SKIP_SWIPES;

    private static final int MY_DATA_CHECK_CODE = 1021;

    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * While set, onStart does not call connect and onConnectionFailed starts no further
     * resolution; only onActivityResult for REQUEST_RESOLVE_ERROR clears it.
     */
    private boolean mResolvingError = false;

    private GoogleApiClient mGoogleApiClient;

    AdvertHelper advertHelper;

    /**
     * Sent to the wearable under the "theme" key with every workout item.
     */
    boolean wearDarkTheme = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cached so the listeners and lifecycle methods below can reach preferences, resources and
        // system services.
        context = getContext();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);

        // Get current workout
        currentWorkout = WorkoutDAO.getCurrentWorkout(context);

        // Load vibrator
        vibrate = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // تحميل المؤقت
        chronometer = new Chronometer(context);
        // Read only here, so sendWorkoutToWear sends the theme value from view creation, even when
        // it is called later from onResume or a wear request.
        wearDarkTheme = ThemeColors.isDark(context);


        //Setup Google API client for wear
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();


        // load  Fonts
        Typeface robotoMedium = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
        Typeface robotoThin = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Thin.ttf");
        Typeface robotoLight = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");

        LinearLayout footer = (LinearLayout) rootView.findViewById(R.id.footer);
        footer.setBackgroundColor(ThemeColors.getThemeColor(context, 1));
        LinearLayout background = (LinearLayout) rootView.findViewById(R.id.background);
        background.setBackgroundColor(ThemeColors.getThemeColor(context, 0));

        // Get views
        circleBar = (CircleBar) rootView.findViewById(R.id.circle_bar);
        //Set secondary color
        circleBar.setSecondaryColor(ContextCompat.getColor(context, R.color.blue));

        // setup Circle bar
        circleBar.setPrimaryProgressOffset(0.1f);
        circleBar.setColorDefaultFont(ThemeColors.getThemeStyleColor(context, R.attr.colorTextBase));
        circleBar.setCircleColor(ContextCompat.getColor(context, R.color.colorProgressbarBackground));
        circleBar.setPrimaryProgressColor(ThemeColors.getThemeColor(context, 2));
        circleBar.setCurrentExerciseSize(getResources().getDimension(R.dimen.currentExerciseSize));
        circleBar.setTimeSize(getResources().getDimension(R.dimen.timeSize));
        circleBar.setNextExerciseSize(getResources().getDimension(R.dimen.nextExerciseSize));
        circleBar.setTitleScrollMaxLength(15);
        // Initial value only; onResume applies the same preference again so changes made in
        // settings take effect.
        circleBar.setShowNext(PrefGen.isPrefOn(Configuration.preferenceKeys[11], context));


        centerView = (RelativeLayout) rootView.findViewById(R.id.center);
        center_ripple = (MaterialRippleLayout) rootView.findViewById(R.id.center_ripple);
        //On tap start/pause workout
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This preference gates a short 100 ms haptic tick on every start or pause tap;
                // the stop button and start button check the same key.
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[17], context)) {
                    //Vibrate
                    vibrate.vibrate(100);

                }

                //Reset the chronometer only if restarting the workout
                if (workoutEngine.getState() == 1) {
                    // A stopped engine is about to start a fresh run, so total time is measured
                    // from this moment.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                }
                //start / pause workout
                workoutEngine.Start();

                //Notify wear for workout state
                sendWorkoutStateToWear(workoutEngine.getState(), workoutEngine.getCurrentExercise(), workoutEngine.getElapsedChronTime(), workoutEngine.getCurrentLap());

                //show rate dialog
                showRate();

                // Start toggles the engine, so the state read after the call decides the
                // chronometer. State 0 resumes it from pauseTime; any other state stops it and
                // stores the new offset.
                if (workoutEngine.getState() == 0) {
                    //Start chronometer
                    chronometer.setBase(SystemClock.elapsedRealtime() + pauseTime);
                    chronometer.start();

                } else {
                    //Stop chronometer
                    chronometer.stop();
                    pauseTime = chronometer.getBase() - SystemClock.elapsedRealtime();
                }
            }
        });
        // Swipes are caught on the ripple layer, which sits around the tap area, so taps still
        // reach centerView's click listener.
        center_ripple.setOnTouchListener(new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeRight() {
                if (!PrefGen.isPrefOn(Configuration.preferenceKeys[12], context))//if this action is not enabled
                    return;
                // Skipping is refused in state 0, the state the start handlers treat as running,
                // so a skip only happens while stopped or paused.
                if (workoutEngine.getState() == 0)//not while workout is running
                    return;

                // The skip also resets the counter, so the next skip again needs the full sequence
                // of swipes.
                if (skipWorkoutCountdown <= 0) {
                    workoutEngine.Skip();
                    skipWorkoutCountdown = SKIP_SWIPES;

                    //Notify wear for workout state
                    sendWorkoutStateToWear(workoutEngine.getState(), workoutEngine.getCurrentExercise(), workoutEngine.getElapsedChronTime(), workoutEngine.getCurrentLap());
                } else {
                    // A full counter means this is the first swipe of a sequence, which shows a
                    // different hint than the following swipe.
                    if (skipWorkoutCountdown == SKIP_SWIPES) {
                        Toast.makeText(context, context.getResources().getString(R.string.swipe_two_times), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.swipe_again), Toast.LENGTH_LONG).show();
                    }

                    skipWorkoutCountdown--;
                }


            }

        });
        start_btn = (TextView) rootView.findViewById(R.id.start_btn);
        start_btn.setTypeface(robotoLight);
        MaterialRippleLayout start_btn_layout = (MaterialRippleLayout) rootView.findViewById(R.id.start_btn_layout);
        start_btn_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[17], context)) {
                    //Vibrate
                    vibrate.vibrate(100);

                }
                //Reset the chronometer only if restarting the workout
                if (workoutEngine.getState() == 1) {
                    // Restarting from a stopped engine clears the saved offset too, so the resume
                    // branch below sets the base to exactly now.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    pauseTime = 0;
                }

                workoutEngine.Start();

                //Notify wear for workout state
                sendWorkoutStateToWear(workoutEngine.getState(), workoutEngine.getCurrentExercise(), workoutEngine.getElapsedChronTime(), workoutEngine.getCurrentLap());


                if (workoutEngine.getState() == 0) {
                    //Start chronometer
                    chronometer.setBase(SystemClock.elapsedRealtime() + pauseTime);
                    chronometer.start();

                } else {
                    //Stop chronometer
                    chronometer.stop();
                    pauseTime = chronometer.getBase() - SystemClock.elapsedRealtime();
                }
            }

        });

        // Colors the label while the finger is down and restores the theme text color on release
        // or cancel.
        start_btn_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    start_btn.setTextColor(ThemeColors.getThemeColor(context, 2));
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    start_btn.setTextColor(ThemeColors.getThemeStyleColor(context, R.attr.startStopText));
                }
                // Returning false leaves the event unconsumed, so the click listener and the
                // ripple still receive it.
                return false;
            }
        });

        stop_btn = (TextView) rootView.findViewById(R.id.stop_btn);
        stop_btn.setTypeface(robotoLight);
        MaterialRippleLayout stop_btn_layout = (MaterialRippleLayout) rootView.findViewById(R.id.stop_btn_layout);
        stop_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop does nothing on an already stopped engine, which also avoids opening the
                // finished screen twice.
                if (workoutEngine.getState() == 1) return;//do nothing
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[17], context)) {
                    //Vibrate
                    vibrate.vibrate(100);

                }
                // The first press only arms the stop and changes the label; the workout stops only
                // if a second press arrives while the flag is still set.
                if (!stopPressAgain) {
                    stopPressAgain = true;
                    stop_btn.setText(getString(R.string.press_again));
                    //count down to revert back the text
                    CountDownTimer stopCountdown = new CountDownTimer(1500, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Below 300 ms remaining only the last tick or two qualify, so the
                            // press-again label stays visible for about 1.2 seconds.
                            if (millisUntilFinished < 300)
                                stop_btn.setText(getString(R.string.stop));
                        }

                        @Override
                        public void onFinish() {
                            //restore press again
                            stopPressAgain = false;
                        }

                    };
                    stopCountdown.start();
                } else {

                    //Stop chronometer even if workout is paused
                    chronometer.stop();
                    //Reset chronometer base on pause
                    if (workoutEngine.getState() == 2)
                        chronometer.setBase(SystemClock.elapsedRealtime() + pauseTime);

                    // The chronometer is frozen, and when paused its base is rebuilt from
                    // pauseTime, before Stop runs. This lets openWorkoutFinished compute the
                    // active time as now minus base; in the paused case the result is the run time
                    // before the pause.
                    workoutEngine.Stop();

                    //Notify wear for workout state
                    sendWorkoutStateToWear(workoutEngine.getState(), workoutEngine.getCurrentExercise(), workoutEngine.getElapsedChronTime(), workoutEngine.getCurrentLap());

                    stop_btn.setText(getString(R.string.stop));
                    // Clearing the flag here means a later stop needs two presses again, even
                    // while the old countdown is still running.
                    stopPressAgain = false;

                    //Open workout finished
                    openAdAndWorkoutFinished();
                }
            }
        });

        stop_btn_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    stop_btn.setTextColor(ThemeColors.getThemeColor(context, 2));
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stop_btn.setTextColor(ThemeColors.getThemeStyleColor(context, R.attr.startStopText));
                }
                return false;
            }
        });

        laps_view = (TextView) rootView.findViewById(R.id.laps);
        laps_view.setTypeface(robotoThin);
        description_view = (TextView) rootView.findViewById(R.id.description);
        description_view.setTypeface(robotoLight);

        //load preparation time
        preparationTime = PrefGen.loadPref(Configuration.preferenceKeys[9], context);

        //setup workout engine
        workoutEngine = new WorkoutEngine(getActivity(), currentWorkout.toTimerUiWorkout(), circleBar, preparationTime, Configuration.colorList, new WorkoutEngineListener() {
            // Fires when the whole workout completes. It plays the end alerts, opens the ad and
            // finished screen, then freezes the chronometer; openWorkoutFinished reads now minus
            // base whenever it runs.
            @Override
            public void onWorkoutReady() {
                //Vibrate if enabled
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[6], context)) {
                    Vibrator v = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    // An Android vibration pattern alternates off and on durations starting with a
                    // delay, so this gives three 500 ms buzzes separated by 500 ms gaps; -1 means
                    // the pattern does not repeat.
                    long[] pattern = {0, 500, 500, 500, 500, 500, 500};
                    v.vibrate(pattern, -1);
                }

                //Beep sound if enabled
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[1], context)) {
                    ((MainActivity) getActivity()).playSound(0, 2);
                }

                //OpenWorkout finished if enabled
                openAdAndWorkoutFinished();


                //Stop chronometer
                chronometer.stop();
            }

            // Speaks the name of the exercise about to start through MainActivity when that
            // preference is on.
            @Override
            public void onExerciseStarting(WorkoutEngine workoutEngine) {

                if (PrefGen.isPrefOn(Configuration.preferenceKeys[3], context)) {
                    ((MainActivity) getActivity()).speechToText(workoutEngine.getCurrentExerciseName());
                }

            }

            // Fires when a single exercise finishes; the 500 ms buzz and sound are each gated by
            // their own preference.
            @Override
            public void onExerciseReady() {
                //Vibrate if enabled
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[7], context)) {
                    vibrate.vibrate(500);
                }
                //Beep sound if enabled
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[0], context)) {
                    ((MainActivity) getActivity()).playSound(0, 0);
                }
            }

            @Override
            public void onExerciseHalfTime() {
                //Text to speech half time
                if (PrefGen.isPrefOn(Configuration.preferenceKeys[2], context)) {
                    ((MainActivity) getActivity()).speechToText(getResources().getString(R.string.read_half_time));
                }

            }

            // Only countdown values 1, 2 and 3 give feedback; any other value falls through the
            // switch unused.
            @Override
            public void onExerciseCountdown(int countdown) {
                switch (countdown) {
                    case 1:
                        //Vibrate if enabled
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[8], context)) {
                            vibrate.vibrate(150);
                        }
                        //Text to speech countdown if enabled
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[4], context)) {
                            ((MainActivity) getActivity()).speechToText("1");
                        }
                        break;
                    case 2:
                        //Vibrate if enabled
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[8], context)) {
                            vibrate.vibrate(150);
                        }

                        //Text to speech countdown if enabled
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[4], context)) {
                            ((MainActivity) getActivity()).speechToText("2");
                        }

                        break;
                    case 3:
                        //Vibrate if enabled
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[8], context)) {
                            vibrate.vibrate(150);
                        }
                        //Text to speech countdown if enabled
                        if (PrefGen.isPrefOn(Configuration.preferenceKeys[4], context)) {
                            ((MainActivity) getActivity()).speechToText("3");
                        }

                        break;
                }

            }

            // May be called off the main thread, so the view updates are posted with
            // runOnUiThread.
            @Override
            public void onUpdateScreen(final int state, final WorkoutEngine workoutEngine) {

                // Change TextViews
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted work can run after the fragment is detached, and getResources
                        // then throws, so nothing is touched unless the fragment is added.
                        if (isAdded()) {

                            // For lap 3 of 5 the text starts with "3/5", followed by a space and
                            // the laps string; the span doubles the size of that first 3
                            // characters.
                            SpannableString text = new SpannableString(workoutEngine.getCurrentLap() + "/" + workoutEngine.getTotalLaps() + " " + getResources().getString(R.string.laps));
                            text.setSpan(new RelativeSizeSpan(2f), 0, (workoutEngine.getCurrentLap() + "/" + workoutEngine.getTotalLaps()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            laps_view.setText(text, TextView.BufferType.SPANNABLE);


                            // Only written while the preference is on; onResume clears the view
                            // when it is off.
                            if (PrefGen.isPrefOn(Configuration.preferenceKeys[10], context)) {
                                description_view.setText(workoutEngine.getExerciseDescription());
                            }

                            //Refresh the start button
                            refreshStartBtn(workoutEngine);

                        }
                    }
                });


            }
        });

        // The ad is prepared at view creation so openAdAndWorkoutFinished can show it as soon as a
        // workout ends.
        advertHelper = new AdvertHelper(getActivity());
        advertHelper.initialiseAd();
        return rootView;

    }

    /**
     * For non-premium users the ad is shown first, and the finished screen opens after the ad
     * closes or fails to load, so both paths end there; premium users go straight to it.
     */
    public void openAdAndWorkoutFinished() {
        if (!isPremium())
            advertHelper.openAd(new AdvertHelper.ClosedListener() {
                @Override
                public void onClosed() {
                    //OpenWorkout finished if enabled
                    openWorkoutFinished();
                }

                @Override
                public void onNotLoaded() {
                    //In case ad did not load
                    //OpenWorkout finished if enabled
                    openWorkoutFinished();
                }
            });
        else {
            //OpenWorkout finished if enabled
            openWorkoutFinished();
        }
    }

    /**
     * Opens the summary screen only when its preference is on, passing the formatted total time,
     * the engine's current lap and the workout.
     */
    public void openWorkoutFinished() {
        if (PrefGen.isPrefOn(Configuration.preferenceKeys[18], context)) {
            // Measures time from the chronometer base, which the pause and stop handling keeps
            // shifted so paused spans are left out. Example: base at 15000 ms read at 75000 ms
            // gives 60000 ms.
            long totalTime = SystemClock.elapsedRealtime() - chronometer.getBase();
            Intent intent = new Intent(context, WorkoutFinishedActivity.class)
                    .putExtra("totaltime", Functions.formatInterval(totalTime))
                    .putExtra("laps", workoutEngine.getCurrentLap())
                    .putExtra("workout", currentWorkout);
            // Needed because the start uses the fragment's context, which may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Assumes the hosting activity is MainActivity; the cast fails under any other host.
     */
    public boolean isPremium() {
        return ((MainActivity) getActivity()).isPremium();
    }

    // refresh the start/pause button
    void refreshStartBtn(WorkoutEngine workoutEngine) {
        //Update Activity of the state of the workout
        ((MainActivity) getActivity()).updateWorkoutState(workoutEngine.getState());

        //Change text of button next if next button
        if (workoutEngine.isNext()) {
            // When the engine waits for a next step, the circle and the button both show the next
            // label instead of a time.
            circleBar.setTime(getResources().getString(R.string.next));
            start_btn.setText(getResources().getString(R.string.next));
        } else {

            // The label names the action a tap would take: state 0 offers pause, 2 offers resume,
            // 1 offers start. In each case the circle is reset to the engine's remaining time.
            if (workoutEngine.getState() == 0) {
                start_btn.setText(getResources().getString(R.string.pause));
                //Reset the timeleft timer when pressing pause
                circleBar.setTime(workoutEngine.getCurrentTimeLeft());

            } else if (workoutEngine.getState() == 2) {
                start_btn.setText(getResources().getString(R.string.resume));
                //Reset the timeleft timer when pressing pause
                circleBar.setTime(workoutEngine.getCurrentTimeLeft());

            } else if (workoutEngine.getState() == 1) {
                start_btn.setText(getResources().getString(R.string.start));
                //Reset the timeleft timer when pressing stop
                circleBar.setTime(workoutEngine.getCurrentTimeLeft());

            }
            // Only reached in the non-next branch; the next branch relies on setText alone to
            // redraw.
            start_btn.invalidate();

        }


    }

    /**
     * Counts start taps in the "rate" preference up to 100 and shows the dialog at two counts;
     * setting 100 after a positive answer stops all further counting and prompts.
     */
    public void showRate() {
        //Show dialog to rate if it hasn't been rated and not X times yet
        if (PrefGen.loadPref("rate", context) < 100) {
            PrefGen.setPref("rate", PrefGen.loadPref("rate", context) + 1, context);
            // With a configured X of 5, the dialog appears on the 5th and the 20th tap; a 4X of
            // 100 or more is never reached, because counting stops at 100.
            if (PrefGen.loadPref("rate", context) == getResources().getInteger(R.integer.rate_shows_after_X_starts) || PrefGen.loadPref("rate", context) == getResources().getInteger(R.integer.rate_shows_after_X_starts) * 4) {
                //Show rate dialog
                new MaterialDialog.Builder(context)
                        .title(R.string.rate_title)
                        .content(R.string.rate_text)
                        .positiveText(R.string.rate_yes)
                        .theme(Theme.LIGHT)
                        .negativeText(R.string.rate_no)
                        .callback(new MaterialDialog.ButtonCallback() {
                            // Opens the rating page and pins the counter at 100, so the check
                            // above never passes again.
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                //Go to rate page
                                Functions.Rate(context);
                                //Save rate to not ask again
                                PrefGen.setPref("rate", 100, context);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        })
                        .show();

            }
        }
    }

    /**
     * Sends the full workout only for premium users or workouts of at most 3 exercises; otherwise
     * the wearable receives the premium alert instead.
     */
    private void sendWorkoutToWear(Workout workout) {
        if (isPremium() || currentWorkout.exercises.size() <= 3) {
            System.out.println("sent workout to wear: " + workout.getName());
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/workout");
            DataMap sync = new DataMap();
            sync.putDataMap("workout", workout.putToDataMap(new DataMap()));
            sync.putInt("preparation_time", preparationTime);
            sync.putBoolean("theme", wearDarkTheme);
            // A changing timestamp makes each put differ, so the Data API reports a change even
            // when the workout itself is the same.
            sync.putLong("timestamp", SystemClock.uptimeMillis());
            // The payload is nested under a package-prefixed key, which the wear action listener
            // in onConnected also uses to read incoming items.
            putDataMapReq.getDataMap().putDataMap("com.ixvofen.exercisetimer.workout", sync);
            sendToWear(putDataMapReq);
        } else {
            sendPremiumAlertToWear();
        }
    }

    /**
     * Uses the same premium or three-exercise gate, but sends nothing when blocked, since the
     * workout send has already told the wearable about premium.
     */
    public void sendWorkoutStateToWear(int state, int currentExercise, long time, int laps) {
        if (isPremium() || currentWorkout.exercises.size() <= 3) {
            System.out.println("sent workout state to wear: " + state);
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/workout_sync");
            DataMap sync = new DataMap();
            sync.putInt("state", state);
            sync.putInt("current_exercise", currentExercise);
            sync.putLong("time", time);
            sync.putInt("laps", laps);
            sync.putLong("timestamp", SystemClock.uptimeMillis());
            putDataMapReq.getDataMap().putDataMap("com.ixvofen.exercisetimer.workout_sync", sync);
            sendToWear(putDataMapReq);
        }
    }

    /**
     * Always reports premium as false, with a timestamp so repeated alerts still count as changes.
     */
    public void sendPremiumAlertToWear() {
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/premium");
        DataMap sync = new DataMap();
        sync.putBoolean("premium", false);
        sync.putLong("timestamp", SystemClock.uptimeMillis());
        putDataMapReq.getDataMap().putDataMap("com.ixvofen.exercisetimer.premium", sync);
        sendToWear(putDataMapReq);
    }

    /**
     * Writes the item asynchronously through the shared client; only success is logged, and a
     * failed put is dropped.
     */
    public void sendToWear(PutDataMapRequest putDataMapReq) {

        PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, putDataReq);

        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult result) {

                if (result.getStatus().isSuccess()) {
                    System.out.println("Data item set: " + result.getDataItem().getUri());
                }
            }
        });
    }


    /**
     * Every connection pushes the current workout first, so a wearable that connects late still
     * receives it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("onConnected to wear: " + bundle);
        sendWorkoutToWear(currentWorkout);
        // An anonymous listener is added on each connection to handle wear actions and workout
        // requests.
        Wearable.DataApi.addListener(mGoogleApiClient, new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEvents) {
                for (DataEvent event : dataEvents) {
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        // DataItem changed
                        DataItem item = event.getDataItem();
                        // Only exact path matches are handled; items on other paths, and deleted
                        // items, are ignored.
                        if (item.getUri().getPath().compareTo("/workout_action") == 0) {

                            DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap().getDataMap("com.ixvofen.exercisetimer.workout_action");
                            //Do some action: 0 start, 1 stop, 2 pause
                            int action = dataMap.getInt("action");
                            // Actions 0, 1 and 2 map to start, stop and pause; any other value
                            // does nothing. These calls change only the engine, so the chronometer
                            // and pauseTime stay as they were.
                            if (action == 0)
                                workoutEngine.Start();
                            else if (action == 1)
                                workoutEngine.Stop();
                            else if (action == 2)
                                workoutEngine.Pause();

                            System.out.println("wear workout state received:" + dataMap.getInt("state"));

                        } else if (item.getUri().getPath().compareTo("/workout_req") == 0) {
                            //send  Workout to wear
                            sendWorkoutToWear(currentWorkout);
                            // The workout is resent regardless, and the state follows only once an
                            // engine exists.
                            if (workoutEngine != null)
                                sendWorkoutStateToWear(workoutEngine.getState(), workoutEngine.getCurrentExercise(), workoutEngine.getElapsedChronTime(), workoutEngine.getCurrentLap());
                        }
                    } else if (event.getType() == DataEvent.TYPE_DELETED) {
                        // DataItem deleted
                    }
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        System.out.println("onConnectionSuspended: " + cause);

    }

    /**
     * Never called for wear actions, because onConnected registers its own listener and not this
     * fragment.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("onConnectionFailed: " + connectionResult);

        // A resolution already in progress is left alone, so a second failure does not stack
        // another dialog.
        if (mResolvingError) {
            // Already attempting to resolve an error.
        } else if (connectionResult.hasResolution()) {
            try {
                mResolvingError = true;
                // The result arrives as REQUEST_RESOLVE_ERROR in onActivityResult, which clears
                // the flag and reconnects.
                connectionResult.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                mGoogleApiClient.connect();
            }
        } else {
            System.out.println("ERROR: " + connectionResult.getErrorCode());

            // With no resolution the flag stays set, so onStart makes no more connect attempts for
            // this fragment.
            mResolvingError = true;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("error", "On activity");

        // Any result, success or not, clears the flag, but a reconnect is tried only after
        // RESULT_OK.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() &&
                        !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped while a resolution is pending or after a failure with no resolution.
        if (!mResolvingError) {
            mGoogleApiClient.connect();
            System.out.println("attempting to connect");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("destroy");
        // Lets the engine release whatever it holds once the fragment is gone.
        workoutEngine.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the display preferences, which may have changed while another screen was
        // open.
        if (PrefGen.isPrefOn(Configuration.preferenceKeys[10], context)) {
            description_view.setText(workoutEngine.getExerciseDescription());
        } else {
            description_view.setText("");
        }
        //show next or not
        circleBar.setShowNext(PrefGen.isPrefOn(Configuration.preferenceKeys[11], context));


        int temp_preparationTime = PrefGen.loadPref(Configuration.preferenceKeys[9], context);


        // The engine workout is rebuilt and resent to the wearable only when stopped, so a running
        // or paused workout keeps its current timing and just receives the new value.
        if (temp_preparationTime != preparationTime) {
            preparationTime = PrefGen.loadPref(Configuration.preferenceKeys[9], context);
            if (workoutEngine.getState() == 1) {
                workoutEngine.setPreperation_time(preparationTime);
                workoutEngine.updateWorkout(currentWorkout.toTimerUiWorkout());
                sendWorkoutToWear(currentWorkout);
            } else {
                workoutEngine.setPreperation_time(preparationTime);
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        System.out.println("onStop");
        // Disconnects before super.onStop; onStart reconnects unless a connection error is still
        // unresolved.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

}
