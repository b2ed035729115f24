/*
 * Runs a workout of timed and repetition exercises over a number of laps, drawing it on a
 * CircleBar and reporting events to a WorkoutEngineListener. A java.util.Timer fires every
 * refreshDelay milliseconds and posts TimerTick to the UI thread. Each tick reads the chronometer,
 * fires half-time and countdown events, and moves to the next exercise when time runs out. The
 * chronometer is just the startedTime and pausedTime pair, shifted on pause and resume so that
 * paused spans are not counted. currentExercise is -1 during an optional preparation phase, and
 * the getters branch on that value.
 */
package com.ixvofen.timerUi;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

public class WorkoutEngine {
    Activity activity;
    public static final int STARTED = 0;
    public static final int STOPPED = 1;
    public static final int PAUSED = 2;
    /**
     * Highest countdown second not yet announced. It starts at 4, and each announcement lowers it,
     * so 3, 2 and 1 fire once apiece.
     */
    int countdownReady = 0;
    boolean halfTimeFired = false;
    /**
     * Replaced with elapsedRealtime values by restartChron when resetTimer runs in the
     * constructor.
     */
    long startedTime = SystemClock.uptimeMillis();
    long pausedTime = SystemClock.uptimeMillis();
    int refreshDelay = 20;
    int preperation_time = 0;
    public CircleBar circleBar;
    String preperationString = "Preparation";
    int preperationColor = 0;
    Workout currentWorkout;
    Timer timer;
    int currentExercise = 0;
    int currentLap = 0;
    int state = STOPPED;
    long now = SystemClock.uptimeMillis();
    WorkoutEngineListener workoutEngineListener;
    private int[] colorList;
    /**
     * Handles timed exercises here: progress, events and advancing. A repetition exercise only
     * shows a full blinking ring until Start or Next moves on.
     */
    private Runnable TimerTick = new Runnable() {

        @Override
        public void run() {
            //set seconds progress
            if (state == STARTED && !isNext()) {

                circleBar.setSecondaryProgressBlink(false);
                circleBar.setSecondaryProgress(getTimeLeftPercentage());
                //Fire on half time event
                int counterSeconds = getTimeLeftInSeconds();
                // Integer seconds left versus half the total (integer division): a 30 s exercise
                // fires at 15. halfTimeFired keeps it to once per exercise.
                if (counterSeconds == getExerciseTotalTime() / 2 && !halfTimeFired) {
                    halfTimeFired = true;
                    workoutEngineListener.onExerciseHalfTime();
                }
                //Fire on 3 seconds left countdown
                if (counterSeconds == 3 && countdownReady > 3) {
                    // Seconds left stays at 3 for many 20 ms ticks, so lowering countdownReady
                    // keeps this to a single call.
                    workoutEngineListener.onExerciseCountdown(3);
                    countdownReady = 3;
                }
                //Fire on 2 seconds left countdown
                if (counterSeconds == 2 && countdownReady > 2) {
                    workoutEngineListener.onExerciseCountdown(2);
                    countdownReady = 2;
                }
                //Fire on 1 second left countdown
                if (counterSeconds == 1 && countdownReady > 1) {
                    workoutEngineListener.onExerciseCountdown(1);
                    countdownReady = 1;
                }
                // Time is up once elapsed time reaches the total, e.g. 30000 ms for a 30 s
                // exercise. Returning skips updateExercise, because nextExercise already refreshes
                // the bar.
                if (counterSeconds <= 0) {
                    workoutEngineListener.onExerciseReady();
                    nextExercise();
                    return;
                }
                updateExercise();
            }
            if (isNext()) {
                circleBar.setSecondaryProgressAnim(100);
                circleBar.setSecondaryProgressBlink(true);
            }

            //update animation on views
            circleBar.update();
        }
    };

    /**
     * Palette entries are color resource ids resolved through ContextCompat. The bar is filled
     * here, then resetTimer selects preparation or the first exercise and starts the tick timer.
     */
    public WorkoutEngine( Activity activity, Workout workout, CircleBar circleBar, int initial_preperation_time, int[] ColorPalette, WorkoutEngineListener listener) {
        this.activity=activity;
        colorList = ColorPalette;
        this.circleBar = circleBar;
        workoutEngineListener = listener;
        currentWorkout = workout;
        preperation_time = initial_preperation_time;
        circleBar.setCurrentExercise(getCurrentExerciseName());
        circleBar.setNextExercise(getNextExerciseName());
        circleBar.setNextNextExercise(getNextNextExerciseName());
        circleBar.setTime(getCurrentTimeLeft());
        circleBar.setProgress(100);
        circleBar.setProgressAnim(0f);
        circleBar.setSecondaryProgress(0f);

        //Initialize engine
        resetTimer();
    }

    /**
     * Works as a toggle: resumes from pause, starts fresh from stop, and pauses while running. On
     * a repetition exercise it advances instead.
     */
    public void Start() {
        if (isNext()) {
            // Set before nextExercise, so the onUpdateScreen fired inside it reports the new
            // state.
            state = STARTED;
            nextExercise();
        } else {
            if (isPaused()) {
                state = STARTED;
                startChron();
            } else if (state == STOPPED) {
                state = STARTED;
                restartChron();
            } else {
                state = PAUSED;
                pauseChron();
            }
            workoutEngineListener.onUpdateScreen(state, this);
        }
    }

    public void Pause() {
        state = PAUSED;
        pauseChron();
        workoutEngineListener.onUpdateScreen(state, this);

    }

    /**
     * Only a repetition exercise advances here; a timed exercise ignores the call.
     */
    public void Next() {
        if (isNext()) {
            state = STARTED;
            nextExercise();
        }
    }

    //Reset
    public void Stop() {
        state = STOPPED;
        circleBar.setSecondaryProgressAnim(0f);
        circleBar.setProgressAnim(0f);
        resetTimer();
    }

    /**
     * Advances whatever the exercise type and leaves the state unchanged. A paused engine stays
     * paused, with elapsed time reading zero.
     */
    public void Skip() {
        nextExercise();
    }

    //Change state
    public void setState(int to_state) {
        // A running engine pauses or stops in place. A paused or stopped engine goes through
        // Start, which resumes or restarts the chronometer.
        if (state == STARTED) {
            if (to_state == STARTED) {
            } else if (to_state == PAUSED) {
                state = PAUSED;
                pauseChron();
            } else if (to_state == STOPPED) Stop();
        } else if (state == PAUSED) {
            if (to_state == STARTED) Start();
            else if (to_state == PAUSED) {
            } else if (to_state == STOPPED) Stop();
        } else if (state == STOPPED) {
            if (to_state == STARTED) Start();
            else if (to_state == PAUSED) {
                state = PAUSED;
                // Going from stopped to paused starts a fresh chronometer, so elapsed time reads
                // zero until resumed.
                restartChron();
            }
        }
        workoutEngineListener.onUpdateScreen(state, this);
    }

    public void setCurrentExercise(int current) {
        currentExercise = current;
        updateExercise();
    }

    public int getCurrentExercise() {
        return currentExercise;
    }

    public void setLap(int current) {
        currentLap = current;
        // Lap progress in percent: lap 1 of 4 gives 25.
        circleBar.setProgressAnim((int) (((float) getCurrentLap() / (float) getTotalLaps()) * 100));
    }

    public void resetTimer() {
        circleBar.setSecondaryProgressAnim(0);
        countdownReady = 4;
        halfTimeFired = false;
        // With a preparation time the run opens at index -1, and the first nextExercise moves it
        // to 0.
        if (preperation_time > 0) currentExercise = -1;
        else currentExercise = 0;
        restartChron();
        currentLap = 0;
        state = STOPPED;
        updateExercise();
        // Cancelling the old timer first keeps two timers from posting ticks after a reset.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        // The first tick fires at once, then every refreshDelay ms. TimerTask runs off the UI
        // thread, so the tick is posted to the UI thread before it touches views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(TimerTick);
            }
        }, 0, refreshDelay);
    }

    public void updateWorkout(Workout updatedWorkout) {
        currentWorkout = updatedWorkout;
        resetTimer();
    }

    void updateExercise() {
        circleBar.setNextExercise(getNextExerciseName());
        circleBar.setNextNextExercise(getNextNextExerciseName());
        circleBar.setCurrentExercise(getCurrentExerciseName());
        circleBar.setSecondaryColor(getCurrentExerciseColor());

        //Update laps
        circleBar.setProgressAnim((int) (((float) getCurrentLap() / (float) getTotalLaps()) * 100));
        workoutEngineListener.onUpdateScreen(state, this);
    }

    /**
     * Wraps to the first exercise and counts a lap at the end of the list. With 3 exercises and 2
     * laps, leaving exercise 2 on lap 1 makes the lap 2 and ends the workout.
     */
    void nextExercise() {
        currentExercise++;
        if (currentExercise >= currentWorkout.exercises.size()) {
            currentExercise = 0;
            currentLap++;
            if (currentLap >= currentWorkout.getLaps()) {
                workoutEngineListener.onWorkoutReady();
                resetTimer();
                return;
            }
        }
        //fire event
        workoutEngineListener.onExerciseStarting(this);

        // Every new exercise restarts the chronometer and rearms the half-time and countdown
        // events.
        restartChron();
        countdownReady = 4;
        halfTimeFired = false;
        circleBar.setSecondaryProgress(getTimeLeftPercentage());
        updateExercise();
    }

    private void restartChron() {
        //reset chron
        startedTime = SystemClock.elapsedRealtime();
        pausedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Moves the start forward by the pause length. Started at 1000, paused at 5000 and resumed at
     * 8000 gives startedTime 4000, so elapsed time stays 4000.
     */
    private void startChron() {
        //resume chron
        startedTime = startedTime + (SystemClock.elapsedRealtime() - pausedTime);
    }

    private void pauseChron() {
        //stop chron
        pausedTime = SystemClock.elapsedRealtime();

    }

    private void stopChron() {

    }

    //Get elapsed time since chron started
    public long getElapsedChronTime() {
        long chron = 0;
        now = SystemClock.elapsedRealtime();
        // Stopped reads as zero. Paused works out to pausedTime minus startedTime, the elapsed
        // time frozen at the pause.
        if (state == STARTED) {
            //add time since chron started
            chron = now - startedTime;
        } else if (state == PAUSED) {
            //add time since chron started - chron has been paused for
            System.out.println("getElapsedChronTime" + (now - (startedTime + (SystemClock.elapsedRealtime() - pausedTime))));
            chron = now - (startedTime + (SystemClock.elapsedRealtime() - pausedTime));
        }
        return chron;
    }

    //Set elapsed time
    public void setElapsedChronTime(long time) {
        now = SystemClock.elapsedRealtime();

        // Backdating the start makes elapsed time equal the argument while running. Setting
        // pausedTime to now makes it equal while paused as well.
        startedTime = now - time;
        pausedTime = SystemClock.elapsedRealtime();
        System.out.println("state" + state);
        circleBar.setSecondaryProgress(getTimeLeftPercentage());
        workoutEngineListener.onUpdateScreen(state, this);

    }

    public void setPreperationColor(int color) {
        preperationColor = color;
    }

    public void setPreperation_string(String preperation_string) {
        preperationString = preperation_string;
    }

    public int getPreperation_time() {
        return preperation_time;
    }

    public void setPreperation_time(int preperation_time) {
        this.preperation_time = preperation_time;
    }

    public int[] getColorPalette() {
        return colorList;
    }

    public void setColorPalette(int[] colors) {
        colorList = colors;
    }

    public int getTimeLeftInSeconds() {
        // Truncates to whole seconds: 14500 ms into a 30 s exercise gives 16.
        return getExerciseTotalTime() - (int) (getElapsedChronTime() / (long) 1000);
    }

    public float getTimeLeftPercentage() {
        // Returns the share already elapsed, from 0 to 100: 15000 ms of a 30 s exercise gives 50.
        return ((float) getElapsedChronTime() / (float) (getExerciseTotalTime() * 1000)) * 100;
    }

    public int getExerciseTotalTime() {
        return (currentExercise == -1) ? preperation_time : currentWorkout.exercises.get(currentExercise).getTime();
    }

    public String getCurrentExerciseName() {
        return (currentExercise == -1) ? preperationString : currentWorkout.exercises.get(currentExercise).getName();
    }

    public int getCurrentExerciseColor() {
        // preperationColor indexes the palette, and that entry is resolved as a color resource.
        return (currentExercise == -1) ? ContextCompat.getColor(activity, colorList[preperationColor]) : currentWorkout.exercises.get(currentExercise).getRealColor(activity, colorList);
    }

    public String getNextExerciseName() {
        // From preparation this names exercise 0. Past the end of the list it returns an empty
        // string instead of wrapping into the next lap.
        return (currentExercise + 1 < currentWorkout.exercises.size()) ? currentWorkout.exercises.get(currentExercise + 1).getName() : "";
    }

    public String getNextNextExerciseName() {
        return (currentExercise + 2 < currentWorkout.exercises.size()) ? currentWorkout.exercises.get(currentExercise + 2).getName() : "";
    }

    public String getExerciseDescription() {
        return (currentExercise == -1) ? "" : currentWorkout.exercises.get(currentExercise).getDescription();
    }

    public String getCurrentTimeLeft() {
        int minutes = getTimeLeftInSeconds() / 60;
        int seconds = getTimeLeftInSeconds() % 60;
        // Zero padded: 125 seconds gives 02:05.
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    public int getTotalLaps() {
        return currentWorkout.getLaps();
    }

    public int getCurrentLap() {
        return currentLap;
    }

    public boolean isNext() {
        // True for repetition exercises, which wait for the user; the preparation phase is always
        // timed.
        return (currentExercise == -1) ? false : currentWorkout.exercises.get(currentExercise).isReps();
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public int getState() {
        return state;
    }

    /**
     * Cancels the tick timer so no more ticks are posted. Only resetTimer, reached through Stop,
     * updateWorkout or the end of a workout, schedules a new one.
     */
    public void destroy() {
        state = STOPPED;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
