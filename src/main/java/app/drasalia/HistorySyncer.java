/*
 * Runs a two-way exchange with a paired watch. It pushes the current preferences and workouts to
 * the watch, then downloads the watch's workout sessions, stores them through the history
 * repository and answers the watch with the ids it received. Every step is asynchronous, so each
 * later step starts inside the previous step's success callback.
 */
package app.drasalia;

import app.callback.SuccessCallback;
import app.model.workout.Workout;
import app.model.workout.WorkoutSession;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;
import app.wear.WearSyncManager;

import android.app.Application;
import android.util.Log;

import java.util.List;

public class HistorySyncer {

    private WorkoutRepository settingsDao;
    private WorkoutHistoryRepository workoutDao;
    private WearSyncManager watchClient;

    public HistorySyncer(Application application) {
        this.settingsDao = new WorkoutRepository(application);
        this.workoutDao = new WorkoutHistoryRepository(application);
        this.watchClient = new WearSyncManager(application);
    }


    public void syncHistoryFromWatch() {
        // send the latest preferences and workouts to the watch
        watchClient.sendPreferences();
        sendWorkoutsToWatch();

        // send request to watch and wait for results
        watchClient.loadAllHistory(new SuccessCallback<List<WorkoutSession>>() {
            @Override
            public void onSuccess(List<WorkoutSession> result) {
                // collect the ids of the downloaded sessions
                String[] ids = new String[result.size()];
                // The ids are gathered before storing so the inner callback can send them; three
                // downloaded sessions give a reply of three strings, in download order.
                for (int i = 0; i < result.size(); i++) {
                    ids[i] = String.valueOf(result.get(i).id);
                }
                Log.v("HISTSYNC", "downloaded history from watch: " + result.size());
                workoutDao.markWorkoutsDirty(result, new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        // reply to the watch with the ids that were stored
                        Log.v("HISTSYNC", "added history to mobile db. sending reply: " + ids.length);
                        watchClient.sendHistoryRequest(ids);

                    }
                });


            }
        });



    }

    /**
     * Does nothing when no watch is connected; otherwise it loads the workouts and forwards the
     * list to the watch once loading succeeds.
     */
    public void sendWorkoutsToWatch() {
        if (!watchClient.isWatchConnected()) return;
        Log.v("SYNC", "try syncing workouts to watch");

        settingsDao.loadWorkouts(true, new SuccessCallback<List<Workout>>() {
            @Override
            public void onSuccess(List<Workout> workouts) {
                watchClient.sendAllWorkouts(true, workouts);
            }
        });
    }

}
