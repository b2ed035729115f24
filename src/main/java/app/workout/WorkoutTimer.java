package app.workout;

import app.model.workout.Exercise;
import app.model.workout.ExerciseSegment;
import app.model.workout.Workout;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Drives a workout with a self-reposting Handler task; the position is setIndex (1-based) and
 * repIndex (0-based) within that set.
 */
public class WorkoutTimer {

    /**
     * Despite its name, this is the state in which the tick loop counts and advances steps.
     */
    private static final int STATE_RESET = 0;
    /**
     * Idle state: set at creation and on finish; both watches stay frozen until toggled.
     */
    private static final int STATE_LEFT_FINISHED = 1;
    /**
     * Both stopwatches are frozen with start() while in this state.
     */
    private static final int STATE_PAUSED = 2;

    private Stopwatch elapsedWatch;
    /**
     * Lets the anonymous Runnable pass the timer, since this inside it refers to the Runnable.
     */
    WorkoutTimer self;

    /**
     * Reposts itself every 25 ms, or every 40 ms while paused, until stop() clears running.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {

            if (!running)
                return;

            // Handle the running state
            if (state == STATE_RESET) {

                // Rest countdown: one second is taken off on each tick that finds more than 1000
                // ms since the last decrement.
                if (restTime > 0) {

                    now = SystemClock.elapsedRealtime();
                    if (now - lastRestTickTime > 1000) {
                        lastRestTickTime = now;
                        restTime--;
                        listener.onUpdate(state, self, true, false);

                        // When rest runs out, the session clock restarts and restWatch counts from
                        // zero; pause() is what resumes a Stopwatch.
                        if (restTime == 0) {
                            startTime = SystemClock.elapsedRealtime();
                            restWatch.reset();
                            restWatch.pause();
                            updateCurrent();
                        }
                    }
                } else if (!isTimed()) {

                    int duration = getStepDuration();

                    // Check the remaining time
                    int remaining = duration - elapsedWatch.getElapsedSeconds();
                    // Acts only when the displayed second changes, so callbacks fire once per
                    // second rather than once per tick.
                    if (lastSecondsLeft != remaining) {
                        lastSecondsLeft = remaining;
                        ExerciseSegment step = getCurrentRecord();
                        step.elapsedSeconds = elapsedWatch.getElapsedSeconds();

                        // Only steps over 20 s announce halfway: 30 s fires at 15 s left, and 25 s
                        // fires at 12.
                        if (duration > 20 && remaining == duration / 2)
                            listener.onHalfway(self);
                        // lastBeep makes each countdown fire once per step, and updateCurrent()
                        // re-arms it at 6. The 5-second cue needs a step longer than 6 s.
                        if (duration > 6 && remaining == 5 && lastBeep > 5) {
                            listener.onCountdown(self, 5);
                            lastBeep = 5;
                        }
                        if (remaining == 3 && lastBeep > 3) {
                            listener.onCountdown(self, 3);
                            lastBeep = 3;
                        }
                        if (remaining == 2 && lastBeep > 2) {
                            listener.onCountdown(self, 2);
                            lastBeep = 2;
                        }
                        if (remaining == 1 && lastBeep > 1) {
                            listener.onCountdown(self, 1);
                            lastBeep = 1;
                        }

                        // Advancing, reposting and returning skips the metronome and preview
                        // updates for this tick.
                        if (remaining <= 0) {
                            listener.onStepEnd(self);
                            nextStep();
                            handler.postDelayed(tickTask, 25);
                            return;
                        }

                        listener.onUpdate(state, self, true, false);
                    }
                } else {

                    int elapsedRest = restWatch.getElapsedSeconds();
                    if (lastRestSeconds != elapsedRest) {
                        lastRestSeconds = elapsedRest;

                        // Record the overrun once the step duration is exceeded
                        if (getElapsedSeconds() > getStepDuration())
                            accumulateTime();

                        listener.onUpdate(state, self, true, false);
                    }
                }

                // Update tick beep time
                if (restInterval != 0 && restTime <= 0) {
                    now = SystemClock.elapsedRealtime();
                    if (now - lastTickTime > restInterval) {
                        lastTickTime = now;
                        listener.onRestTick();
                    }
                }
            }

            if (restTime <= 0) {
                if (state == STATE_PAUSED) {
                    // While paused, the listener is told only when the session second changes.
                    long elapsedSeconds = getSessionSeconds();
                    if (lastElapsedSeconds != elapsedSeconds) {
                        lastElapsedSeconds = elapsedSeconds;
                        listener.onUpdate(state, self, true, true);
                    }
                } else {
                    listener.onUpdate(state, self, false, false);
                }
            }

            if (state == STATE_PAUSED)
                handler.postDelayed(tickTask, 40);
            else handler.postDelayed(tickTask, 25);
        }
    };

    private Stopwatch restWatch;
    WorkoutPlan plan;
    WorkoutListener listener;

    int repIndex = 0;
    int setIndex = 1;
    int state;
    private int setCount;

    Exercise cachedExercise;
    int totalSeconds;
    Handler handler;

    public int restTime = 0;
    int lastBeep = 0;
    int lastSecondsLeft = 0;
    int lastRestSeconds = 0;
    long lastElapsedSeconds = 0;
    long lastRestTickTime = 0;
    long now = SystemClock.elapsedRealtime();
    long startTime = SystemClock.elapsedRealtime();
    int restInterval = 0;
    long lastTickTime;
    boolean forceUpdate = false;
    boolean running = true;

    /**
     * Constructor
     *
     * @param workout  workout model
     * @param listener workout listener
     * @param reloaded is the plan being reloaded or a new initialization should be done
     */
    public WorkoutTimer(Workout workout, WorkoutListener listener, boolean reloaded) {

        this.listener = listener;
        this.plan = new WorkoutPlan(workout);
        // Baseline for total progress; accumulateTime() adjusts it as timed steps run over or
        // under.
        this.totalSeconds = (int) plan.getWorkout().getTotalDurationSeconds();
        // WorkoutPlan has already raised a lap count of 0 to 1.
        this.setCount = plan.getWorkout().laps;

        elapsedWatch = new Stopwatch();
        restWatch = new Stopwatch();
        self = this;
        // Attached before the empty-plan check, so the listener gets the timer even when no tick
        // loop starts.
        listener.onAttach(this);

        // Nothing to run without steps
        if (getPlan().getStepLists().length == 0 || getPlan().getStepLists()[0].size() == 0)
            return;

        restart();

        // A new session starts idle with both watches frozen; a reloaded one stays in STATE_RESET
        // and counts at once.
        if (!reloaded) {
            state = STATE_LEFT_FINISHED;
            startTime = SystemClock.elapsedRealtime();
            elapsedWatch.start();
            restWatch.start();

            this.listener.onUpdate(state, self, true, false);
        }
    }

    /**
     * Gets state
     *
     * @return workout state
     */
    public int getState() {
        return state;
    }

    /**
     * Gets rest seconds elapsed on the current workout step
     *
     * @return rest seconds
     */
    public long getRestElapsedSeconds() {
        return restWatch.getElapsedSeconds();
    }

    /**
     * Gets the remaining time for timed workouts
     *
     * @return remaining time in seconds
     */
    public long getRemainingSeconds() {
        return totalSeconds - restWatch.getElapsedSeconds();
    }

    /**
     * Gets the total duration of the step series
     *
     * @return steps duration in seconds
     */
    public int getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * Get the elapsed session time in milliseconds
     *
     * @return elapsed time in milli seconds
     */
    public long getSessionMillis() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * Get the elapsed session time in seconds
     *
     * @return elapsed time in seconds
     */
    public long getSessionSeconds() {
        return getSessionMillis() / 1000;
    }

    /**
     * Gets the number of repetitions
     *
     * @return sets count
     */
    public int getSetCount() {
        return setCount;
    }

    /**
     * Gets the workout plan
     *
     * @return workout plan
     */
    public WorkoutPlan getPlan() {
        return this.plan;
    }

    /**
     * Jump to a specific step in the workout
     *
     * @param step number of steps from the beginning of the workout
     */
    public void seekTo(int step) {

        forceUpdate = true;
        listener.onStepEnd(this);
        // Uses set 1's step count for every set, which holds because every lap is built from the
        // same exercises: with 5 steps per set, step 12 maps to set 3, step 2.
        int s = step / plan.getStepCountAt(1);
        moveTo(step % plan.getStepCountAt(1), s + 1);
    }

    /**
     * Changes the selected step
     *
     * @param step new step index
     * @param set  new set index
     */
    public void moveTo(int step, int set) {

        // A set outside 1..getLevelCount() leaves the position unchanged and sends no update.
        if (set <= plan.getLevelCount() && set > 0) {
            // Captured before the move, so it holds the exercise being left.
            cachedExercise = getCurrentExercise();
            setIndex = set;
            if (step < plan.getStepCountAt(set))
                repIndex = step;
            updateCurrent();

            listener.onUpdate(state, self, true, false);
        }
    }

    /**
     * Jump to the next step
     */
    public void skipForward() {
        forceUpdate = true;
        nextStep();
    }

    /**
     * Jump to the previous step
     */
    public void skipBack() {
        forceUpdate = true;
        previousStep();
    }

    /**
     * Is the current step the first one
     *
     * @return first as boolean
     */
    public boolean isFirstRep() {
        return repIndex == 0;
    }

    /**
     * Is the current exercise timed: done by count, its time measured instead of counted down
     *
     * @return timed as boolean
     */
    public boolean isTimed() {
        Exercise step = getCurrentExercise();
        return step != null && step.isReps;
    }

    /**
     * Is the workout paused
     *
     * @return paused as boolean
     */
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /**
     * Update current step
     */
    void updateCurrent() {
        // reset() makes the watch read 0; only the counting state starts it again with pause().
        elapsedWatch.reset();
        if (state == STATE_RESET)
            elapsedWatch.pause();

        // The force flag is consumed by a single notification.
        listener.onStateUpdated(this, forceUpdate);
        forceUpdate = false;

        // Reset beeper
        lastBeep = 6;

        // Update tick timer
        if (getCurrentExercise().metronomeBpm == 0)
            restInterval = 0;
        else restInterval = 60000 / getCurrentExercise().metronomeBpm;
    }

    /**
     * Jump to the next step in the workout
     */
    void nextStep() {
        // Save the time
        accumulateTime();

        // Read after accumulateTime() but before the indexes move, so the record and duration
        // belong to the step being finished.
        final int elapsedSeconds = getElapsedSeconds();
        if (isTimed()) {
            plan.getExercise(setIndex, repIndex).duration = elapsedSeconds;
        }

        ExerciseSegment currentRecord = getCurrentRecord();
        currentRecord.elapsedSeconds = elapsedSeconds;
        currentRecord.completed = true;

        listener.onStepEnd(this);

        cachedExercise = getCurrentExercise();
        repIndex++;
        if (repIndex >= plan.getStepCountAt(setIndex)) {
            repIndex = 0;
            setIndex++;
            // setIndex steps back to the last set, and updateCurrent() is not run, so no new step
            // starts after finishing.
            if (setIndex >= plan.getWorkout().laps + 1) {
                setIndex--;
                state = STATE_LEFT_FINISHED;
                listener.onFinished(false);
                return;
            } else {
                listener.onSetChanged(setIndex);
            }
        }

        updateCurrent();
        listener.onUpdate(state, this, true, false);
    }

    /**
     * Jump to the previous step in the workout
     */
    void previousStep() {

        // At the very first step, onStepEnd still fires but nothing else changes.
        listener.onStepEnd(this);

        cachedExercise = getCurrentExercise();
        if (repIndex > 0)
            repIndex--;
        else if (setIndex > 1) {
            setIndex--;
            repIndex = plan.getStepCountAt(setIndex) - 1;
            listener.onSetChanged(setIndex);
        } else return;

        updateCurrent();
        listener.onUpdate(state, this, true, false);
    }

    /**
     * Restart the workout from the first step
     */
    public void restart() {

        cachedExercise = null;
        lastBeep = 6;
        repIndex = 0;
        startTime = SystemClock.elapsedRealtime();
        elapsedWatch.reset();
        restWatch.reset();
        setIndex = 1;
        state = STATE_RESET;
        listener.onUpdate(state, this, true, false);

        // Removing the old callbacks keeps a single tick loop; the new Handler is bound to the
        // calling thread's Looper.
        if (handler != null)
            handler.removeCallbacks(tickTask);

        handler = new Handler();
        handler.post(tickTask);

        // Reset rest timer

        if (restTime == 0) {
            startTime = SystemClock.elapsedRealtime();
            restWatch.reset();
            restWatch.pause();
            updateCurrent();
        }
    }

    public void reattach() {
        listener.onAttach(this);
    }

    /**
     * Set new rest time
     *
     * @param time rest time in seconds
     */
    public void setRestTime(int time) {
        // Ends rest only when cancelling one that is running; the given value is still stored
        // afterwards, so a negative value stays negative.
        if (time <= 0 && restTime >= 1)
            endRest();
        restTime = time;
    }

    /**
     * Set new listener
     *
     * @param listener workout listener
     */
    public void setListener(WorkoutListener listener) {
        this.listener = listener;
    }

    /**
     * End current rest and start the next workout step
     */
    public void endRest() {
        restTime = 0;

        startTime = SystemClock.elapsedRealtime();
        restWatch.reset();
        restWatch.pause();
        updateCurrent();
    }

    /**
     * Pause the workout
     */
    public void pause() {
        state = STATE_PAUSED;
        elapsedWatch.start();
        restWatch.start();
        listener.onUpdate(state, this, true, false);
    }

    /**
     * Start or pause workout based on the current state
     */
    public void togglePause() {
        // A paused workout resumes, an idle one starts the current step from zero, and a counting
        // one pauses.
        if (isPaused()) {
            state = STATE_RESET;

            elapsedWatch.pause();
            restWatch.pause();
        } else if (state == STATE_LEFT_FINISHED) {
            state = STATE_RESET;

            startTime = SystemClock.elapsedRealtime();
            restWatch.reset();
            restWatch.pause();
            updateCurrent();
        } else {
            state = STATE_PAUSED;

            elapsedWatch.start();
            restWatch.start();
        }

        listener.onUpdate(state, this, true, false);
    }

    /**
     * Start next step for timed exercises and toggle pause for others
     */
    public void toggleOrSkip() {

        // Timed exercise (done by count)
        if (isTimed()) {
            // Timed steps always advance; leaving the idle or paused state first makes nextStep()
            // run in the counting state.
            if (state == STATE_LEFT_FINISHED) {
                state = STATE_RESET;
                restWatch.reset();
                restWatch.pause();
            } else if (isPaused()) {
                state = STATE_RESET;
                elapsedWatch.pause();
                restWatch.pause();
            }

            nextStep();
        }
        // Counted-down exercise
        else {
            if (isPaused()) {
                state = STATE_RESET;

                elapsedWatch.pause();
                restWatch.pause();
            } else if (state == STATE_LEFT_FINISHED) {
                state = STATE_RESET;

                startTime = SystemClock.elapsedRealtime();
                restWatch.reset();
                restWatch.pause();
                updateCurrent();
            } else {
                state = STATE_PAUSED;

                elapsedWatch.start();
                restWatch.start();
            }

            listener.onUpdate(state, this, true, false);
        }
    }

    /**
     * Finish the workout
     */
    public void finish() {
        state = STATE_LEFT_FINISHED;
        listener.onFinished(true);
    }

    /**
     * Are there any steps before the current one
     *
     * @return has previous as boolean
     */
    public boolean hasPrevious() {
        return repIndex > 0 || setIndex > 1;
    }

    /**
     * Add current elapsed time to exercise
     */
    void accumulateTime() {

        Exercise step = getCurrentExercise();
        if (!step.isReps) return;

        // Save the time
        int elapsed = (int) (getElapsedMillis() / 1000);
        // Swaps the planned duration for the measured one in the total: a total of 600, duration
        // 30 and elapsed 45 gives 615. The duration only grows, so a later call at 46 gives 616.
        totalSeconds = totalSeconds - step.duration + elapsed;
        if (elapsed > step.duration)
            step.duration = elapsed;
    }

    /**
     * Stop the workout timer
     */
    public void stop() {
        // Clearing running also stops a task already queued, since run() checks it first.
        running = false;
        state = STATE_LEFT_FINISHED;

        if (handler != null)
            handler.removeCallbacks(tickTask);
    }

    /**
     * Get cached exercise
     *
     * @return cached exercise
     */
    public Exercise getCachedExercise() {
        return this.cachedExercise;
    }

    /**
     * Get the current step record
     *
     * @return exercise record
     */
    public ExerciseSegment getCurrentRecord() {
        return plan.getStep(setIndex, repIndex);
    }

    /**
     * Gets the current exercise
     *
     * @return current exercise
     */
    public Exercise getCurrentExercise() {
        return plan.getExercise(setIndex, repIndex);
    }

    /**
     * Get the elapsed time in milliseconds
     *
     * @return elapsed time in milli seconds
     */
    public long getElapsedMillis() {

        return elapsedWatch.getElapsedMillis();
    }

    /**
     * Get seconds elapsed for current step
     *
     * @return elapsed time in seconds
     */
    public int getElapsedSeconds() {

        return elapsedWatch.getElapsedSeconds();
    }

    /**
     * Get progress percent for current step
     *
     * @return time percent being passed in step
     */
    public float getProgressPercent() {

        int stepDuration = getStepDuration();
        if (stepDuration == 0)
            return 100;
        // Milliseconds over seconds × 10 gives a percentage: 15000 ms of a 30 s step gives 50.
        return elapsedWatch.getElapsedMillis() / (float) (stepDuration * 10);
    }

    /**
     * Gets the progress percent for all steps
     *
     * @return percent value
     */
    public float getTotalProgressPercent() {
        int duration = getTotalSeconds();
        if (duration == 0)
            return 100;
        // Compares the current step's elapsed time against the whole total.
        return elapsedWatch.getElapsedMillis() / (float) (duration * 10);
    }

    /**
     * Gets remaining time for current exercise in seconds
     *
     * @return remaining time in seconds
     */
    public int getRemainingStepSeconds() {
        return getStepDuration() - elapsedWatch.getElapsedSeconds();
    }

    /**
     * Gets the duration of the current step
     *
     * @return step duration in seconds
     */
    public int getStepDuration() {

        if (plan == null)
            return 0;
        return plan.getExerciseDuration(setIndex, repIndex);
    }

    /**
     * Gets the index of current step
     *
     * @return step index
     */
    public int getStepIndex() {
        // Index across all sets: rep 2 of set 3 with 5 steps per set gives 12.
        return plan.toFlatIndex(setIndex, repIndex);
    }

    /**
     * Gets current repetition index
     *
     * @return repetition index
     */
    public int getRepIndex() {
        return repIndex;
    }

    /**
     * Gets the index of current set
     *
     * @return set index
     */
    public int getSetIndex() {
        return setIndex;
    }

    /**
     * Get the workout model
     *
     * @return workout model
     */
    public Workout getWorkoutModel() {
        return plan.getWorkout();
    }

    /**
     * Get next workout exercise
     *
     * @return workout exercise
     */
    public Exercise getNextExercise() {
        // Returns null past the last step of the last set.
        return plan.getExerciseAt(plan.toFlatIndex(setIndex, repIndex) + 1);
    }

    /**
     * Get next workout exercise after the next one
     * @return workout exercise
     */
    public Exercise getExerciseAfterNext() {
        return plan.getExerciseAt(plan.toFlatIndex(setIndex, repIndex) + 2);
    }

    /**
     * Get rest time
     *
     * @return rest time in seconds
     */
    public int getRestTime() {
        return restTime;
    }
}
