/*
 * Builds the view model for the workout screens, which creates the local stores, share loaders and
 * watch helpers and starts syncing with a paired watch as soon as it exists. During construction
 * it runs template sync, asks WearSyncManager for connected nodes and, in that callback, requests
 * the watch model and pulls history through drasaLia; 100 ms later a main-looper post calls
 * database.sync(). Once registerWatchListener has attached it to the DataClient, onDataChanged
 * pulls history again for each sync-request item. The load methods fetch a shared plan or workout
 * by URL, store it, and pass the stored id or the failure message to the caller's callback.
 * createSampleWorkouts builds fixed sample sets, which addSampleWorkouts inserts only into an
 * empty workout store.
 */
package com.ixvofen.exercisetimer.ui;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import api.PlanShareService;
import api.WorkoutShareService;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.ExerciseTemplateRepository;
import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;
import app.drasalia.HistorySyncer;
import app.drasalia.SyncManager;
import app.wear.WearSyncManager;
import app.wear.sync.SyncRequest;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Set;

/**
 * View model for the workout screens. It owns the stores, loaders and watch sync helpers, and it
 * is also the DataClient.OnDataChangedListener whose onDataChanged(...) callback turns incoming sync requests into a history
 * pull from the watch.
 */
public class WorkoutViewModel extends AndroidViewModel implements DataClient.OnDataChangedListener {

    /**
     * Obtained through SyncManager.getInstance rather than constructed, and used only by
     * syncWithWatch for the delayed sync after construction.
     */
    SyncManager database;

    /**
     * Fetches a shared workout by URL; its result is stored through workoutStore in loadWorkout.
     */
    WorkoutShareService workoutLoader;
    /**
     * Local workout store, used for the empty check and sample insert, for marking a workout
     * updated, and for storing fetched workouts.
     */
    private WorkoutRepository workoutStore;
    /**
     * Local plan store; loadPlan writes fetched plans here and keepPlan marks a plan complete
     * here.
     */
    PlanRepository planStore;
    PlanShareService planLoader;
    /**
     * Assigned in the constructor but not read anywhere in this class.
     */
    WorkoutHistoryRepository sessionStore;

    /**
     * The one helper both watch paths call: the connected-nodes callback and onDataChanged each
     * call syncHistoryFromWatch on it.
     */
    HistorySyncer drasaLia;
    /**
     * Only syncIfNeeded is called on it, once per construction.
     */
    ExerciseTemplateRepository watchNotifier;


    /**
     * Each field is assigned before any asynchronous work starts, so the nodes callback and the
     * delayed post always find their helpers set.
     */
    public WorkoutViewModel(Application application) {
        super(application);
        // This is the only field not created with new; every other helper is a fresh instance per
        // view model.
        database = SyncManager.getInstance(application);

        workoutLoader = new WorkoutShareService(application);
        workoutStore = new WorkoutRepository(application);

        planStore = new PlanRepository(application);
        planLoader = new PlanShareService(application);

        sessionStore = new WorkoutHistoryRepository(application);
        drasaLia = new HistorySyncer(application);

        watchNotifier = new ExerciseTemplateRepository(application);
        // Runs on every construction of this view model, so recreating the screen's view model
        // calls it again.
        watchNotifier.syncIfNeeded();

        // drasaLia must already be assigned at this point, because the nodes callback below calls
        // it and may run at any time after this call.
        final WearSyncManager wearSyncManger = new WearSyncManager(application);
        // The callback runs whenever the node query finishes, possibly after the constructor has
        // returned; nothing waits for it.
        wearSyncManger.getConnectedNodes(new WearSyncManager.ConnectedNodesCallback() {
            @Override
            public void onNodesFound(int numberOfWatches, Set nodes) {
                // numberOfWatches is only logged; the code below uses the nodes set, so an empty
                // set still reaches requestWearModel and the history pull.
                Log.v("WEAR", "numberOfWatches" + numberOfWatches);
                for (Object n : nodes) {
                    // The nodes set is raw, so each element is cast to Node; any other element type
                    // throws ClassCastException here.
                    Log.v("WEAR", "node:" + ((Node) n).getDisplayName());
                }
                // Receives the same raw set that was just logged, unchanged.
                wearSyncManger.requestWearModel(nodes);
                // History is pulled from the watch right after the watch model is requested. The
                // same pull also runs from onDataChanged(...) when a sync request arrives, so it can happen
                // more than once per session.
                drasaLia.syncHistoryFromWatch();
            }
        });

        // Sync shortly after construction
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Nothing removes this posted runnable, so it runs once about 100 ms later on the main
            // thread, after the constructor has returned and independent of the node callback
            // above.
            syncWithWatch();
        }, 100);
    }

    /**
     * Builds one of the sets of sample workouts.
     *
     * @param choice which sample set to build, 0 to 4
     * @return the sample workouts, empty for any other choice
     */
    public static ArrayList createSampleWorkouts(int choice) {
        // The switch fills this list; a choice outside 0 to 4 matches no case and returns it
        // empty, and the raw ArrayList return type leaves element checks to the caller.
        ArrayList<Workout> items = new ArrayList<>();
        switch (choice) {
            case 0:
                // Case 0 yields two workouts, Tabata then HIIT, each built the same way: name,
                // laps and icon, then exercises, then computeTotals(1) and hasFlaggedExercise().
                Workout tabata = new Workout();
                tabata.setName("Tabata");
                tabata.laps = 30;
                tabata.iconNumber = 5;
                tabata.addExercise(0, "Work", "", 20, false, 3);
                tabata.addExercise(0,"Break", "", 10, false, 1);
                // computeTotals(1) is called only after the last exercise is added, so whatever it
                // derives from the exercises sees the full list; the same order holds for every
                // sample below.
                tabata.computeTotals(1);
                // The boolean result is not used; the call is kept in the same place after
                // computeTotals for every sample.
                tabata.hasFlaggedExercise();
                items.add(tabata);

                // This HIIT layout, six exercises alternating Work and Rest with values 10, 10,
                // 20, 20, 30, 30, recurs unchanged in cases 1 to 4.
                Workout hiit = new Workout();
                hiit.setName("HIIT");
                hiit.laps = 15;
                hiit.iconNumber =1;
                hiit.addExercise(0,"Work", "", 10, false, 3);
                hiit.addExercise(0,"Rest", "", 10, false, 4);
                hiit.addExercise(0,"Work", "", 20, false, 2);
                hiit.addExercise(0, "Rest", "", 20, false, 1);
                hiit.addExercise(0,"Work", "", 30, false, 3);
                hiit.addExercise(0,"Rest", "", 30, false, 0);
                hiit.computeTotals(1);
                hiit.hasFlaggedExercise();
                items.add(hiit);
                break;
            case 1:
                // Case 1 puts a detailed sample first and then repeats case 0's Tabata and HIIT,
                // giving three workouts in all.
                Workout tabata1 = new Workout();
                tabata1.setName("Sample Timer");
                tabata1.setDescription("This is a sample Interval Timer for a 7 Minute Workout. Press the edit icon \u270F\uFE0F above to edit this workout. Press 'START' to try it.");
                tabata1.laps = 4;
                tabata1.iconNumber = 6;
                // addDetailedExercise extends addExercise's arguments with a boolean, an image URL
                // and a trailing int; only the final Break passes true for that boolean.
                tabata1.addDetailedExercise(0,"Reverse Crunch", "", 18, false, 3,false,"https://cdn.example/img/Reverse_Crunch.gif",0);
                tabata1.addDetailedExercise(0,"Squats", "", 18, false, 0,false,"https://cdn.example/img/Squats.gif",0);
                tabata1.addDetailedExercise(0, "Push Ups", "", 18, false, 4,false,"https://cdn.example/img/Plyometric_push_ups.gif",0);
                tabata1.addDetailedExercise(0,"Wall Sit", "", 18, false, 2,false,"https://cdn.example/img/13_wall_sit.gif",0);
                tabata1.addDetailedExercise(0,"Step Up On Chair", "", 18, false, 3,false,"https://cdn.example/img/38_step_up.gif",0);
                tabata1.addDetailedExercise(0, "Break", "", 18, false, 1,true,"https://cdn.example/img/break.gif",0);
                tabata1.computeTotals(1);
                tabata1.hasFlaggedExercise();
                items.add(tabata1);

                // Same values as the Tabata in case 0, rebuilt as a new object so each returned
                // workout is distinct.
                Workout tabata2 = new Workout();
                tabata2.setName("Tabata");
                tabata2.laps = 30;
                tabata2.iconNumber = 5;
                tabata2.addExercise(0, "Work", "", 20, false, 3);
                tabata2.addExercise(0,"Break", "", 10, false, 1);
                tabata2.computeTotals(1);
                tabata2.hasFlaggedExercise();
                items.add(tabata2);

                Workout hiit3 = new Workout();
                hiit3.setName("HIIT");
                hiit3.laps = 15;
                hiit3.iconNumber =1;
                hiit3.addExercise(0,"Work", "", 10, false, 3);
                hiit3.addExercise(0,"Rest", "", 10, false, 4);
                hiit3.addExercise(0,"Work", "", 20, false, 2);
                hiit3.addExercise(0, "Rest", "", 20, false, 1);
                hiit3.addExercise(0,"Work", "", 30, false, 3);
                hiit3.addExercise(0,"Rest", "", 30, false, 0);
                hiit3.computeTotals(1);
                hiit3.hasFlaggedExercise();
                items.add(hiit3);
                break;
            case 2:
                // Case 2 yields three workouts, the same three layouts as case 1, but every one
                // has a description and the names differ.
                Workout tabata21 = new Workout();
                tabata21.setName("My Sample Timer");
                tabata21.setDescription("This is a sample Interval Timer for a 7 Minute Workout. Press the edit icon \u270F\uFE0F above to edit this workout. Press 'START' to try it.");
                tabata21.laps =4;
                tabata21.iconNumber =6;
                tabata21.addDetailedExercise(0,"Reverse Crunch", "", 18, false, 3,false,"https://cdn.example/img/Reverse_Crunch.gif",0);
                tabata21.addDetailedExercise(0,"Squats", "", 18, false, 0,false,"https://cdn.example/img/Squats.gif",0);
                tabata21.addDetailedExercise(0, "Push Ups", "", 18, false, 4,false,"https://cdn.example/img/Plyometric_push_ups.gif",0);
                tabata21.addDetailedExercise(0,"Wall Sit", "", 18, false, 2,false,"https://cdn.example/img/13_wall_sit.gif",0);
                tabata21.addDetailedExercise(0,"Step Up On Chair", "", 18, false, 3,false,"https://cdn.example/img/38_step_up.gif",0);
                tabata21.addDetailedExercise(0, "Break", "", 18, false, 1,true,"https://cdn.example/img/break.gif",0);
                tabata21.computeTotals(1);
                tabata21.hasFlaggedExercise();
                items.add(tabata21);
                Workout tabata211 = new Workout();
                tabata211.setName("Sample Tabata Timer");
                // Descriptions in cases 2 to 4 embed line breaks and a pencil emoji written as
                // Unicode escapes, so the text shows on several lines.
                tabata211.setDescription("This is a sample 20:10 Tabata Interval Timer.\n\rPress the edit icon \u270F\uFE0F above to edit this workout. Press 'START' to try it.");
                tabata211.laps = 30;
                tabata211.iconNumber = 5;
                tabata211.addExercise(0, "Work", "", 20, false, 3);
                tabata211.addExercise(0,"Break", "", 10, false, 1);
                tabata211.computeTotals(1);
                tabata211.hasFlaggedExercise();
                items.add(tabata211);
                Workout hiit231 = new Workout();
                hiit231.setName("Sample HIIT Timer");
                hiit231.setDescription("This is a sample generic HIIT Interval Timer.\n\rPress the edit icon \u270F\uFE0F above to edit this workout. Press 'START' to try it.");
                hiit231.laps = 15;
                hiit231.iconNumber =1;
                hiit231.addExercise(0,"Work", "", 10, false, 3);
                hiit231.addExercise(0,"Rest", "", 10, false, 4);
                hiit231.addExercise(0,"Work", "", 20, false, 2);
                hiit231.addExercise(0, "Rest", "", 20, false, 1);
                hiit231.addExercise(0,"Work", "", 30, false, 3);
                hiit231.addExercise(0,"Rest", "", 30, false, 0);
                hiit231.computeTotals(1);
                hiit231.hasFlaggedExercise();
                items.add(hiit231);
                break;
            case 3:
                // Case 3 swaps the Tabata for an Abs workout, giving the detailed sample, the Abs
                // workout and HIIT.
                Workout tabata3 = new Workout();
                tabata3.setName("My Interval Timer");
                tabata3.setDescription("This is a sample Interval Timer for a 7 Minute Workout.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                tabata3.laps =4;
                tabata3.iconNumber =6;
                tabata3.addDetailedExercise(0,"Reverse Crunch", "", 18, false, 3,false,"https://cdn.example/img/Reverse_Crunch.gif",0);
                tabata3.addDetailedExercise(0,"Squats", "", 18, false, 0,false,"https://cdn.example/img/Squats.gif",0);
                tabata3.addDetailedExercise(0, "Push Ups", "", 18, false, 4,false,"https://cdn.example/img/Plyometric_push_ups.gif",0);
                tabata3.addDetailedExercise(0,"Wall Sit", "", 18, false, 2,false,"https://cdn.example/img/13_wall_sit.gif",0);
                tabata3.addDetailedExercise(0,"Step Up On Chair", "", 18, false, 3,false,"https://cdn.example/img/38_step_up.gif",0);
                tabata3.addDetailedExercise(0, "Break", "", 18, false, 1,true,"https://cdn.example/img/break.gif",0);
                tabata3.computeTotals(1);
                tabata3.hasFlaggedExercise();
                items.add(tabata3);
                Workout tabata231 = new Workout();
                tabata231.setName("Abs Interval Timer");
                tabata231.setDescription("This is an Interval Timer for an Abs workout.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                // Abs runs 2 laps, against 4 for the detailed sample and 15 for HIIT.
                tabata231.laps = 2;
                tabata231.iconNumber = 13;
                // Unlike every other sample, these four Abs exercises pass true for the fifth
                // argument, 40 for the fourth, and 15 as the trailing int; the closing Break goes
                // back to false, 18 and 0.
                tabata231.addDetailedExercise(0, "Burpees", "",40, true, 3,false,"https://cdn.example/img/Burpees.gif",15);
                tabata231.addDetailedExercise(0,"Lying Leg Raises", "",40, true, 2,false,"https://cdn.example/img/Glute_bridge_leg_raise.gif",15);
                tabata231.addDetailedExercise(0,"Mountain Climbers", "",40, true, 4,false,"https://cdn.example/img/Mountain_Climber.gif",15);
                tabata231.addDetailedExercise(0,"Sit Ups", "",40, true, 0,false,"https://cdn.example/img/Sit_ups.gif",15);
                tabata231.addDetailedExercise(0, "Break", "", 18, false, 1,true,"https://cdn.example/img/break.gif",0);
                tabata231.computeTotals(1);
                tabata231.hasFlaggedExercise();
                items.add(tabata231);
                Workout hiit232 = new Workout();
                hiit232.setName("HIIT Interval Timer");
                hiit232.setDescription("This is a sample generic HIIT Interval Timer.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                hiit232.laps = 15;
                hiit232.iconNumber =1;
                hiit232.addExercise(0,"Work", "", 10, false, 3);
                hiit232.addExercise(0,"Rest", "", 10, false, 4);
                hiit232.addExercise(0,"Work", "", 20, false, 2);
                hiit232.addExercise(0, "Rest", "", 20, false, 1);
                hiit232.addExercise(0,"Work", "", 30, false, 3);
                hiit232.addExercise(0,"Rest", "", 30, false, 0);
                hiit232.computeTotals(1);
                hiit232.hasFlaggedExercise();
                items.add(hiit232);
                break;
            case 4:
                // Case 4 is case 3 plus a fourth workout, so it returns the most samples of any
                // choice.
                Workout tabata32 = new Workout();
                tabata32.setName("My Interval Timer");
                tabata32.setDescription("This is a sample Interval Timer for a 7 Minute Workout.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                tabata32.laps =4;
                tabata32.iconNumber =6;
                tabata32.addDetailedExercise(0,"Reverse Crunch", "", 18, false, 3,false,"https://cdn.example/img/Reverse_Crunch.gif",0);
                tabata32.addDetailedExercise(0,"Squats", "", 18, false, 0,false,"https://cdn.example/img/Squats.gif",0);
                tabata32.addDetailedExercise(0, "Push Ups", "", 18, false, 4,false,"https://cdn.example/img/Plyometric_push_ups.gif",0);
                tabata32.addDetailedExercise(0,"Wall Sit", "", 18, false, 2,false,"https://cdn.example/img/13_wall_sit.gif",0);
                tabata32.addDetailedExercise(0,"Step Up On Chair", "", 18, false, 3,false,"https://cdn.example/img/38_step_up.gif",0);
                tabata32.addDetailedExercise(0, "Break", "", 18, false, 1,true,"https://cdn.example/img/break.gif",0);
                tabata32.computeTotals(1);
                tabata32.hasFlaggedExercise();
                items.add(tabata32);
                Workout tabata233 = new Workout();
                tabata233.setName("Abs Interval Timer");
                tabata233.setDescription("This is an Interval Timer for an Abs workout.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                tabata233.laps = 2;
                tabata233.iconNumber = 13;
                tabata233.addDetailedExercise(0, "Burpees", "",40, true, 3,false,"https://cdn.example/img/Burpees.gif",15);
                tabata233.addDetailedExercise(0,"Lying Leg Raises", "",40, true, 2,false,"https://cdn.example/img/Glute_bridge_leg_raise.gif",15);
                tabata233.addDetailedExercise(0,"Mountain Climbers", "",40, true, 4,false,"https://cdn.example/img/Mountain_Climber.gif",15);
                tabata233.addDetailedExercise(0,"Sit Ups", "",40, true, 0,false,"https://cdn.example/img/Sit_ups.gif",15);
                tabata233.addDetailedExercise(0, "Break", "", 18, false, 1,true,"https://cdn.example/img/break.gif",0);
                tabata233.computeTotals(1);
                tabata233.hasFlaggedExercise();
                items.add(tabata233);
                Workout hiit234 = new Workout();
                hiit234.setName("HIIT Interval Timer");
                hiit234.setDescription("This is a sample generic HIIT Interval Timer.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                hiit234.laps = 15;
                hiit234.iconNumber =1;
                hiit234.addExercise(0,"Work", "", 10, false, 3);
                hiit234.addExercise(0,"Rest", "", 10, false, 4);
                hiit234.addExercise(0,"Work", "", 20, false, 2);
                hiit234.addExercise(0, "Rest", "", 20, false, 1);
                hiit234.addExercise(0,"Work", "", 30, false, 3);
                hiit234.addExercise(0,"Rest", "", 30, false, 0);
                hiit234.computeTotals(1);
                hiit234.hasFlaggedExercise();
                items.add(hiit234);
                // Has the Tabata layout (30 laps, icon 5, Work and Break with 20 and 10) under a
                // different name and description.
                Workout hiit3234 = new Workout();
                hiit3234.setName("Edit Me \u270F\uFE0F");
                hiit3234.setDescription("This is a sample 20:10 Tabata Interval Timer.\n\r - Press the edit icon \u270F\uFE0F above to edit this workout.\n\r - Press 'START' to try it.");
                hiit3234.laps = 30;
                hiit3234.iconNumber = 5;
                hiit3234.addExercise(0, "Work", "", 20, false, 3);
                hiit3234.addExercise(0,"Break", "", 10, false, 1);
                hiit3234.computeTotals(1);
                hiit3234.hasFlaggedExercise();
                items.add(hiit3234);
                break;
        }

        // Holds 2, 3, 3, 3 or 4 workouts for choices 0 to 4, and none otherwise.
        return items;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // This is an unchecked cast to Iterable<DataEvent>, so an element of another type fails with
        // ClassCastException while iterating.
        for (DataEvent event : (Iterable<DataEvent>) dataEvents) {
            // type 1: a data item was changed
            if (event.getType() == 1) {


                // Only changed items (type 1) reach here; deleted items are ignored.
                DataItem dataMapItem = event.getDataItem();
                Uri dataItemUri = dataMapItem.getUri();

// Check the event path
                if (dataItemUri.getPath().compareTo(SyncRequest.syncRequestPath) == 0) {
                    SyncRequest syncRequest = new SyncRequest();
                    // The request is parsed from the item's DataMap, but the pull below takes no
                    // arguments from it.
                    syncRequest.readFrom(DataMapItem.fromDataItem(dataMapItem).getDataMap());

                    Log.v("sync", "sync request recieved");
                    // Runs once per matching event, so a buffer holding two sync-request items
                    // triggers two pulls.
                    drasaLia.syncHistoryFromWatch();
                }

            }
        }
    }

    /**
     * Adds sample workouts when no workouts are stored yet.
     *
     * @param choice which sample set to add, see {@link #createSampleWorkouts(int)}
     */
    public void addSampleWorkouts(int choice) {
        // Samples go in only when the count is exactly 0; a store with even one workout stays
        // untouched. For example, choice 4 on an empty store adds four workouts, while choice 7
        // adds an empty list.
        workoutStore.countWorkouts(new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                if (count == 0) {
                    // The insert result is ignored, so callers get no signal when the samples have
                    // been stored.
                    workoutStore.insertWorkoutList(createSampleWorkouts(choice), new SuccessCallback<Long>() {
                        @Override
                        public void onSuccess(Long result) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Hands the id to completePlan and ignores its result; the caller is not notified of success.
     */
    public void keepPlan(long planId) {
        planStore.completePlan(planId, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                //nothing
            }
        });
    }


    /**
     * Same pattern as keepPlan: markUpdated is started and its returned id is discarded.
     */
    public void keepWorkout(long workoutId) {
        workoutStore.markUpdated(workoutId, new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long wId) {

            }
        });

    }

    /**
     * Fetch then store: the fetched plan replaces its stored copy, and only after that finishes
     * does the caller's callback get the stored row id, not the plan.
     */
    public void loadPlan(String url, FailureCallback callback) {
        planLoader.getSharedPlan(url, new FailureCallback<TrainingPlan>() {
            @Override
            public void onSuccess(TrainingPlan w) {
                TrainingPlan plan = w;

                // Serializes the whole plan to JSON just for the debug log, on every successful
                // load.
                Log.d("PLAN AODED", "w: " + plan.toJsonString());

                // replacePlan reports only success here, so if storing never succeeds the caller's
                // callback is not called at all.
                planStore.replacePlan(plan, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        callback.onSuccess(id);
                    }
                });

            }

            @Override
            public void onFailure(String message) {
                // On fetch failure nothing is stored and the loader's message is passed through
                // unchanged.
                callback.onFailure(message);
            }
        });
    }


    /**
     * Same flow as loadPlan for a single workout: fetch by URL, store it, then report the stored
     * id.
     */
    public void loadWorkout(String url, FailureCallback callback) {

        workoutLoader.fetchSharedWorkout(url, new FailureCallback<Workout>() {
            @Override
            public void onSuccess(Workout w) {
                Workout workout = w;

                Log.d("WORKOUT LAODED", "w: " + workout.toJsonString());

                // resetAndInsertWorkout, not a plain insert, is the store call here, and its id is
                // what reaches the caller.
                workoutStore.resetAndInsertWorkout(workout, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        callback.onSuccess(id);
                    }
                });

            }

            @Override
            public void onFailure(String message) {
                // A failed fetch skips the store entirely and forwards the loader's message.
                callback.onFailure(message);
            }
        });
    }

    /**
     * This is paired with registerWatchListener. Both hand this same view model to the DataClient
     * instance obtained from the application, so the two calls must be made on the same object.
     * The log tag names onDestroy, but nothing here checks that registration happened first.
     */
    protected void unregisterWatchListener() {

        Log.v("life", "onDestroy");
        // Removes this exact object, so it must be the same instance that registerWatchListener
        // added.
        Wearable.getDataClient(getApplication()).removeListener(this);
    }

    /**
     * Until this runs, onDataChanged gets no events, and sync requests are then picked up only
     * through the constructor's own history pull.
     */
    protected void registerWatchListener() {
        Log.v("life", "onStart");
        // The DataClient then holds a reference to this view model until unregisterWatchListener
        // removes it.
        Wearable.getDataClient(getApplication()).addListener(this);
    }

    /**
     * Called only from the delayed post in the constructor, so database.sync() runs once per
     * construction through this path.
     */
    private void syncWithWatch() {
        database.sync();
    }
}
