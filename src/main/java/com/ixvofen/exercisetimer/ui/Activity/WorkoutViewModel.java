/*
 * Holds one workout session across screen recreation. init loads the workout asynchronously and
 * createTimer then builds the WorkoutTimer and its plan, so timer and plan stay null, and most
 * actions return early, until loading finishes. Button actions and actions arriving from the watch
 * through onDataChanged both drive the timer, and a state message goes to the watch when one is
 * connected. While UserService.isEnabled is false, only three step navigations are allowed before
 * further ones are refused and the workout auto-starts. finishWorkout turns the plan's step lists
 * into a WorkoutSession history record with calories, rest and pause time.
 */
package com.ixvofen.exercisetimer.ui.Activity;

import app.model.workout.ExerciseSegment;
import app.model.workout.HeartRateData;
import app.model.workout.HistoryExercise;
import app.model.workout.Workout;
import app.model.workout.WorkoutSession;

import app.workout.WorkoutListener;
import app.workout.WorkoutPlan;
import app.workout.WorkoutTimer;

import app.wear.WearSyncManager;
import app.wear.sync.WorkoutActionRequest;
import app.wear.sync.WorkoutRequest;

import app.config.AnalyticsTracker;
import app.config.AppConstants;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;

import app.callback.SuccessCallback;

import app.alerts.JsonUtils;
import app.alerts.WorkoutAlerts;

import api.UserService;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the workout timer alive across screen recreation. It mirrors timer state to a connected
 * watch, takes watch actions and heart rate through onDataChanged(DataEventBuffer), and writes history when the workout
 * finishes.
 */
public class WorkoutViewModel extends AndroidViewModel implements DataClient.OnDataChangedListener {
    private WorkoutRepository repository;
    private WorkoutHistoryRepository historyRepository;

    Workout workout;

    WorkoutTimer timer;
    WearSyncManager wearSync;
    WorkoutFinishListener finishListener;
    AnalyticsTracker analytics;
    AppPreferences preferences;
    SuccessCallback successCallback;

    /**
     * Filled by the first getUserWeight call that finds a stored weight, so later changes to the
     * stored weight are not seen by this instance.
     */
    Integer cachedWeight = null;

    /**
     * Copied from the timer in createTimer; it is null until the workout has loaded.
     */
    WorkoutPlan plan;

    WorkoutAlerts alerts;
    /**
     * Set by the first init call only. Later calls while a timer exists keep the old id.
     */
    private long workoutId;

    public interface WorkoutFinishListener {
        void onWorkoutFinished();
    }

    /**
     * Copied into the history record by finishWorkout; it is empty by default.
     */
    String note = "";

    boolean fullscreenTouch;
    boolean showDescription;

    /**
     * loadSettingValues fills only indices 0..2, so index 3 keeps its default of 0.
     */
    private int[] settingValues = new int[4];

    /**
     * Defaults for the first three setting fields, matched by position with
     * AppPreferences.contentFields.
     */
    public static int[] defaultValues = new int[]{1, 3, 2};

    private WorkoutListener listener;
    boolean enabled;


    /**
     * Loads the settings, asks the watch sync for connected nodes and pushes the preferences to
     * it. enabled is cached here and refreshed in onResume.
     */
    public WorkoutViewModel(Application application) {
        super(application);
        repository = new WorkoutRepository(application);
        historyRepository = new WorkoutHistoryRepository(application);

        loadSettingValues();

        wearSync = new WearSyncManager(application);
        wearSync.getConnectedNodes(null);
        wearSync.sendPreferences();

        analytics = new AnalyticsTracker(application);
        preferences = new AppPreferences(application);

        enabled = UserService.isEnabled(getApplication());
    }

    /**
     * Copies one completed segment into a history exercise. Calories are filled only when a weight
     * is stored; otherwise caloriesBurned keeps its default.
     */
    private void addHistoryExercise(WorkoutSession historyWorkout, ExerciseSegment e, int weight) {
        Log.v("historysave", "add -> done: " + e.completed + "  exercise: " + e.exercise.getName() + "  repsDone: " + e.repsDone);
        HistoryExercise exercise = new HistoryExercise();
        exercise.setName(e.exercise.getName());
        exercise.setName(e.exercise.getName());
        exercise.isRest = e.exercise.isRest;
        exercise.color = e.exercise.color;
        exercise.durationDone = e.elapsedSeconds;
        exercise.repsDone = e.repsDone;

        if (UserService.hasWeight(getApplication())) {
            //add weight info
            exercise.caloriesBurned = (int) e.caloriesFor(weight);
        }
        exercise.dateDone = JsonUtils.now();
        historyWorkout.historyExercises.add(exercise);
    }

    /**
     * Walks every step list using the first list's size as the inner bound. Only completed
     * segments become history exercises, but calories and rest time are summed over all segments.
     * For example, two lists that each hold a 30-second rest segment give breakDuration 60. The
     * totals are cut to int at the end, so 12.9 calories is stored as 12.
     */
    private void accumulateHistory(WorkoutSession historyWorkout, List[] exerciseLists) {
        int weight = UserService.getWeight(getApplication());

        float totalRest = 0;
        float totalCalories = 0;
        int len = exerciseLists[0].size();
        for (int i = 0; i < exerciseLists.length; i++) {
            for (int j = 0; j < len; j++) {
                Log.v("historysave", "done: " + ((ExerciseSegment) exerciseLists[i].get(j)).completed + "  exercise: " + ((ExerciseSegment) exerciseLists[i].get(j)).exercise.getName() + "  repsDone: " + ((ExerciseSegment) exerciseLists[i].get(j)).repsDone);
                if (((ExerciseSegment) exerciseLists[i].get(j)).completed) {
                    addHistoryExercise(historyWorkout, ((ExerciseSegment) exerciseLists[i].get(j)), weight);
                }
                totalCalories += ((ExerciseSegment) exerciseLists[i].get(j)).caloriesFor(weight);

                if (((ExerciseSegment) exerciseLists[i].get(j)).exercise.isRest) {
                    totalRest += (float) ((ExerciseSegment) exerciseLists[i].get(j)).elapsedSeconds;
                }
            }
        }

        //add aggregate info

        historyWorkout.caloriesBurnt = (int) totalCalories;
        historyWorkout.breakDuration = (int) totalRest;
    }


    /**
     * Dispatches on the action code. A Start while the timer is in state 0 on an untimed workout
     * returns at once, and so does any action with no timer. Every other path ends by sending the
     * timer state to the watch, echoing the request's reference.
     */
    private void handleWorkoutAction(WorkoutActionRequest action) {
        if (AppConstants.debugEnabled) {
            Log.v("wear", "action received from wear: " + WearSyncManager.getStateName(action.action) + " reference:" + action.reference);
        }

        if (timer == null)
            return;

        if (action.action == 0)//Start
        {
            if (timer.getState() == 0 && !timer.isTimed())//Only start countdown if timed
                return;
            timer.toggleOrSkip();
        } else if (action.action == 1)//Finish
        {
            timer.finish();
        } else if (action.action == 2)//Pause
        {
            timer.pause();
        } else if (action.action == 101)//Skip to
        {
            // Skip-to first calls toggleOrSkip when the timer is in state 2, then jumps.
            if (timer.getState() == 2)
                timer.toggleOrSkip();

            // jumpTo also refuses when the timer is already on that step or when the navigation
            // limit has been reached. In those cases the echoed reference is one higher than the
            // one received.
            if (!jumpTo(action.exerciseNumber, false)) {
                //failed reference must refresh
                action.reference++;
            }
        } else if (action.action == 102)//End rest
        {
            timer.endRest();
        }

        //Reply to wear activity
        wearSync.sendWorkoutState(timer.getState(), timer.getRepIndex(), timer.getElapsedMillis(), timer.getSetIndex(), timer.getRestTime(), action.reference, "reply to wear action");
    }

    /**
     * Appends each watch sample to heartRateData, which finishWorkout attaches to the history
     * record.
     */
    private void handleHeartRate(app.wear.sync.HeartRateData lastHeartRate) {
        heartRateData.addSample(lastHeartRate.heartRate, lastHeartRate.timeSeconds);
    }

    /**
     * Acts only in state 0, so it never toggles a workout that is already running. Called by
     * checkWatchHeard and canNavigate.
     */
    public void autoStart() {
        if (timer == null)
            return;
        if (timer.getState() == 0) {
            timer.toggleOrSkip();
            notifyState("Start Btn");
        }
    }

    /**
     * The limit is checked before the counter is raised, so only moves that go through count
     * toward it.
     */
    public void previousStep() {
        if (timer == null)
            return;
        if (!canNavigate())
            return;
        timer.skipBack();
        notifyState("prev Btn");
        stepsNavigated++;
    }

    int stepsNavigated = 0;
    HeartRateData heartRateData = new HeartRateData();

    /**
     * Reads the first three content fields. A missing key takes the value at the same index in
     * defaultValues.
     */
    public void loadSettingValues() {
        for (int i = 0; i < 3; i++) {
            settingValues[i] = PreferenceStore.getIntWithDefault(getApplication(), AppPreferences.contentFields[i], defaultValues[i]);
        }
    }

    /**
     * A null result returns early and leaves workout and timer null. Totals are computed with the
     * stored weight before the timer is built from the workout.
     */
    public void loadWorkout() {
        repository.getWorkoutAsync(workoutId, true, new SuccessCallback<Workout>() {
            @Override
            public void onSuccess(Workout data) {
                if (data == null) {
                    return;
                }

                workout = data;
                workout.computeTotals(UserService.getWeight(getApplication()));

                checkWatchHeard();

                createTimer();
            }
        });
    }

    /**
     * Goes on only when isEnabled is false, a watch is connected and the workout hasEnoughReps. If
     * the watch was heard recently, successCallback gets code 3 and the workout auto-starts, so
     * successCallback must be set before loading finishes.
     */
    private void checkWatchHeard() {
        if (UserService.isEnabled(getApplication())) {
            return;
        }

        if (!wearSync.isWatchConnected())
            return;

        if (!workout.hasEnoughReps())
            return;

        wearSync.checkRecentlyHeard(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data == true) {
                    //heard
                    successCallback.onSuccess(3);
                    autoStart();
                }
            }
        });
    }


    public void completeRep() {
        if (timer == null)
            return;
        timer.skipForward();
        notifyState("RDone Btn");
    }


    /**
     * failedCallback gets null when there is no timer or the elapsed time is under 10 seconds.
     * Otherwise the record is saved asynchronously and callback later receives the new id.
     * Analytics and the done counter are updated at once, without waiting for the save.
     */
    public void finishWorkout(SuccessCallback callback, SuccessCallback failedCallback) {
        //only save if at least 10 seconds are passed according to timer
        if (timer != null && timer.getRestElapsedSeconds() >= 10) {
            //history workout
            WorkoutSession historyWorkout = new WorkoutSession();

            historyWorkout.iconNumber = timer.getPlan().getWorkout().iconNumber;
            historyWorkout.duration = timer.getPlan().getWorkout().getTotalDurationSeconds();
            historyWorkout.planId = timer.getPlan().getWorkout().lastSynced;
            historyWorkout.setName(workout.getName());
            historyWorkout.dateUpdated = JsonUtils.now();
            historyWorkout.dateCreated = JsonUtils.now();
            historyWorkout.dateDone = JsonUtils.now();
            historyWorkout.note = note;

            //record duration
            historyWorkout.durationDone = timer.getRestElapsedSeconds();

            historyWorkout.laps = timer.getSetIndex();

            historyWorkout.heartRate = heartRateData;

            //calculate pause time
            long pauseDurSec = timer.getSessionSeconds() - historyWorkout.durationDone;
            // Pause time is session seconds minus durationDone. For example, 620 − 600 gives 20,
            // while 601 − 600 gives 1 and is counted as 0.
            if (pauseDurSec < 2) {
                pauseDurSec = 0;
            }
            Log.v("pause", "pauseDurSec: " + pauseDurSec + "   workoutEngine.getTotalDurationSinceWorkoutStartSec(): " + timer.getSessionSeconds() + " historyWorkout.durationDone:" + historyWorkout.durationDone);
            historyWorkout.pauseDuration = pauseDurSec;

            historyWorkout.eventUuid =timer.getPlan().getWorkout().featuredShareUrl;

            //aggregate history
            accumulateHistory(historyWorkout, plan.getStepLists());

            historyRepository.addWorkout(historyWorkout, new SuccessCallback<Long>() {
                @Override
                public void onSuccess(Long data) {
                    callback.onSuccess(data);
                }
            });
            analytics.trackWorkoutComplete(historyWorkout);
            preferences.incrementWorkoutsDone();
        } else {
            failedCallback.onSuccess(null);
        }
    }

    /**
     * Sends state 1 with reference 0, whatever the timer's own state is, and only to a connected
     * watch.
     */
    public void notifyFinished() {
        if (wearSync == null || timer == null)
            return;

        if (!isWatchConnected()) {
            return;
        }

        wearSync.sendWorkoutState(1, timer.getRepIndex(), timer.getElapsedMillis(), timer.getSetIndex(), timer.getRestTime(), 0, "finish");
    }

    /**
     * Reference 0 marks messages that are not replies; handleWorkoutAction sends the request's
     * reference instead.
     */
    public void sendState(WorkoutTimer e, String description) {
        if (!isWatchConnected()) {
            return;
        }

        wearSync.sendWorkoutState(e.getState(), e.getRepIndex(), e.getElapsedMillis(), e.getSetIndex(), e.getRestTime(), 0, description);
    }

    /**
     * Uses the timer field without a null check, so callers check timer first.
     */
    public void notifyState(String description) {

        if (!isWatchConnected()) {
            return;
        }

        sendState(timer, description);
    }

    public void sendWorkout(WorkoutTimer e) {
        if (!isWatchConnected()) {
            return;
        }

        wearSync.sendWorkout(workout, e.getRestTime(), e.getState(), e.getRepIndex(), e.getElapsedMillis(), e.getSetIndex());
    }

    public void setFinishListener(WorkoutFinishListener listener) {
        this.finishListener = listener;
    }

    public void setSuccessCallback(SuccessCallback listener) {
        this.successCallback = listener;
    }

    /**
     * Keeps the listener so that createTimer can hand it to a timer built later, and applies it at
     * once if a timer already exists.
     */
    public void setWorkoutListener(WorkoutListener listener) {
        this.listener=listener;

        if(timer!=null) {
            timer.setListener(listener);
        }
    }


    /**
     * Returns false when navigation is refused or the timer is already on that step. Only a real
     * jump counts toward the limit, and the watch is told only when sendFeature is true.
     */
    public boolean jumpTo(int number, boolean sendFeature) {
        if (!canNavigate())
            return false;

        //already in this one
        if (number == timer.getStepIndex())
            return false;

        stepsNavigated++;
        timer.seekTo(number);


        if (sendFeature) {
            notifyState("skipToExercise");
        }

        return true;
    }

    /**
     * Runs when the view model is discarded for good, not on screen recreation, so alerts and
     * timer survive rotation.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        Log.v("life", "onCleared");
        if (alerts != null) {
            alerts.stop();
        }
        if (timer != null)
            timer.stop();
    }

    public boolean isWatchConnected() {

        if (!wearSync.isWatchConnected()) {
            return false;
        }

        return true;
    }
    /**
     * Always true while isEnabled is true. Otherwise counts 0, 1 and 2 pass, so three navigations
     * go through. The next call reports code 5 through successCallback, auto-starts a workout
     * still in state 0, and returns false.
     */
    public boolean canNavigate() {
        if (UserService.isEnabled(getApplication())) {
            return true;
        }

        if (stepsNavigated < 3) {
            return true;
        } else {
            if (successCallback != null) {
                successCallback.onSuccess(5);
            }

            autoStart();
            return false;
        }
    }


    public int getSettingValue(int field) {
        return settingValues[field];
    }


    /**
     * Returns 0 without a plan or a weight. Otherwise it sums the calories of every segment with
     * the same traversal as accumulateHistory and cuts the total to int.
     */
    public int getTotalCalories() {
        if (plan == null || !hasWeight())
            return 0;
        List[] exerciseLists = plan.getStepLists();
        if (exerciseLists == null)
            return 0;
        float total = 0;
        int len = exerciseLists[0].size();
        for (int i = 0; i < exerciseLists.length; i++) {
            for (int j = 0; j < len; j++) {
                total += ((ExerciseSegment) exerciseLists[i].get(j)).caloriesFor( getUserWeight());
            }
        }

        return (int) total;
    }

    /**
     * 0 means no weight is stored. A 0 result is not cached, so the check repeats on every call
     * until a weight exists.
     */
    public int getUserWeight() {
        if (cachedWeight != null)
            return cachedWeight;


        if (!UserService.hasWeight(getApplication()))
            return 0;
        int weight = UserService.getWeight(getApplication());
        cachedWeight=weight;
        return weight;
    }

    public Workout getWorkout() {
        return workout;
    }

    /**
     * A second call while a timer exists only reattaches it, keeping the running session and
     * ignoring id. A first call reads the display options, builds and starts the alerts, then
     * starts the asynchronous load. The flag array uses the same order as optionKeys.
     */
    public void init(long id) {
        Log.v("life", "this.workout  id:" + workoutId);
        Log.v("life", "init");

        if (timer != null) {
            //already have a session
            Log.v("life", "init -> we already have a session");
            timer.reattach();
            return;
        }
        this.workoutId = id;

        fullscreenTouch = PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsFullscreenTouch);
        showDescription = PreferenceStore.getBoolean(getApplication(), AppPreferences.showDescription);

        alerts = new WorkoutAlerts(getApplication().getApplicationContext(), new WorkoutAlerts.Callback() {
            @Override
            public void onFinished() {
                // finishListener must be set before the alerts report finishing.
                finishListener.onWorkoutFinished();
            }

            @Override
            public void onError(Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        boolean options[] = {
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsVibrateExercise),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsExerciseBellText),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsReadNextExercise),

                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsVibrateCountdown),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsCountdownBell),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsVoiceText),

                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsHalfTimeVibrate),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsHalfTimeBell),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsReadHalfTime),

                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsNewLapVibrate),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsNewLapBell),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsReadNewLap),

                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsVibrateWorkout),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsWorkoutBellText),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsWorkoutFinishVoice),

                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsVibrateStartStop),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsStartStopBell),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsStartStopVoice),
        };
        alerts.setEnabledFlags(options);

        //audio option
        alerts.configure(PreferenceStore.getInt(getApplication(), AppPreferences.optionsBellType),
                PreferenceStore.getInt(getApplication(), AppPreferences.optionsBellType),
                PreferenceStore.getIntWithDefault(getApplication(), AppPreferences.bellVoiceVolume, 100),

                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsReadNextExercise5secBefore),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.enableReadExerciseRepsVoice),
                PreferenceStore.getBoolean(getApplication(), AppPreferences.optionsVoiceLowersMusicVolume)

        );
        alerts.start();

        loadWorkout();
    }

    /**
     * The rest time comes from the preparation-time preference and is set after the timer is
     * built; plan is the timer's own plan.
     */
    public void createTimer() {
        timer =new WorkoutTimer(workout, listener, true);


        plan = timer.getPlan();
        timer.setRestTime(PreferenceStore.getInt(getApplication(), AppPreferences.optionsPreparationTime));
    }

    public boolean hasWeight() {
        return getUserWeight() != 0;
    }

    /**
     * AndroidViewModel has no such lifecycle callback, so the owning screen must call this. It
     * removes the watch data listener added in onStart.
     */
    protected void onDestroy() {
        Log.v("life", "onDestroy");
        Wearable.getDataClient(getApplication()).removeListener(this);
    }

    protected void onPause() {
        Log.v("life", "onPause");
    }

    protected void onResume() {
        Log.v("life", "onResume");
        // Refreshes the cached flag in case it changed while the screen was away.
        enabled = UserService.isEnabled(getApplication());
    }

    /**
     * Registers for watch data; onDestroy removes it, so the two calls must be paired.
     */
    protected void onStart() {
        Log.v("life", "onStart");

        Wearable.getDataClient(getApplication()).addListener(this);
    }

    /**
     * Same limit handling as previousStep: the counter rises only after a successful skip.
     */
    public void nextStep() {
        if (timer == null)
            return;
        if (!canNavigate())
            return;
        timer.skipForward();
        notifyState("next Btn");
        stepsNavigated++;
    }


    public void startOrSkip() {
        if (timer == null)
            return;
        timer.toggleOrSkip();
        notifyState("Start Btn");
    }

    /**
     * Sends the same description as start, so the watch can't tell a pause from a start by its
     * text.
     */
    public void togglePause() {
        if (timer == null)
            return;
        timer.togglePause();
        notifyState("Start Btn");
    }

    public void stopWorkout() {
        if (timer == null)
            return;
        timer.finish();

        notifyState("Stop Btn");
    }

    /**
     * Handles only changed items (type 1), matched by exact path; deletions are ignored.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Iterator<DataEvent> itr = dataEventBuffer.iterator();
        while (itr.hasNext()) {
            DataEvent event = itr.next();

            if (event.getType() == 1) {
                DataItem item = event.getDataItem();

                //check workout action
                if (item.getUri().getPath().compareTo(WorkoutActionRequest.actionPath) == 0) {
                    //action from smartwatch

                    WorkoutActionRequest action = new WorkoutActionRequest();
                    action.readFrom(DataMapItem.fromDataItem(item).getDataMap());
                    handleWorkoutAction(action);
                }

                //check workout request
                else if (item.getUri().getPath().compareTo(WorkoutRequest.workoutRequestPath) == 0) {
                    //workout request from smartwatch
                    if (timer != null) {
                        // When the watch asks for the workout it gets the full workout plus the
                        // current timer state. The request is ignored until the timer exists.
                        sendWorkout(timer);
                    }
                }

                //read heart rate
                else if (item.getUri().getPath().compareTo(app.wear.sync.HeartRateData.heartRatePath) == 0) {
                    app.wear.sync.HeartRateData action = new app.wear.sync.HeartRateData();
                    action.readFrom(DataMapItem.fromDataItem(item).getDataMap());
                    handleHeartRate(action);
                }
            } else if (event.getType() == 2) {
            }
        }
    }


    /*********************************** Settings *****************************************/


    final String[] optionKeys = new String[]{
            AppPreferences.optionsVibrateExercise,
            AppPreferences.optionsExerciseBellText,
            AppPreferences.optionsReadNextExercise,

            AppPreferences.optionsVibrateCountdown,
            AppPreferences.optionsCountdownBell,
            AppPreferences.optionsVoiceText,

            AppPreferences.optionsHalfTimeVibrate,
            AppPreferences.optionsHalfTimeBell,
            AppPreferences.optionsReadHalfTime,

            AppPreferences.optionsNewLapVibrate,
            AppPreferences.optionsNewLapBell,
            AppPreferences.optionsReadNewLap,

            AppPreferences.optionsVibrateWorkout,
            AppPreferences.optionsWorkoutBellText,
            AppPreferences.optionsWorkoutFinishVoice,

            AppPreferences.optionsVibrateStartStop,
            AppPreferences.optionsStartStopBell,
            AppPreferences.optionsStartStopVoice,
    };

}
