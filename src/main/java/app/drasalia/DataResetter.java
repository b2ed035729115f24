/*
 * Wipes the stored plans, workouts and workout history by chaining three asynchronous deletes.
 * Each delete starts from the previous one's success callback, and the caller's callback runs once
 * the last delete finishes.
 */
package app.drasalia;

import app.callback.SuccessCallback;

import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;

import android.app.Application;

public class DataResetter {

    private WorkoutRepository historyDao;
    private PlanRepository workoutDao;
    private WorkoutHistoryRepository settingsDao;

    public DataResetter(Application application) {
        this.historyDao = new WorkoutRepository(application);
        this.workoutDao = new PlanRepository(application);
        this.settingsDao = new WorkoutHistoryRepository(application);
    }


    /**
     * The callback receives null and fires only after all three deletes report success, in the
     * order plans, workouts, history; if a delete never reports success, the callback is never
     * reached.
     */
    public void clearAll(SuccessCallback callback) {
        workoutDao.deleteAllPlans(new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                historyDao.deleteAllWorkouts(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        settingsDao.deleteAllWorkouts(new SuccessCallback<Long>() {
                            @Override
                            public void onSuccess(Long result) {
                                callback.onSuccess(null);
                            }
                        });
                    }
                });
            }
        });
    }


}
