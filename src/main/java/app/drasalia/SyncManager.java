/*
 * Coordinates one sync run across three repositories (workouts, plans and history) and reports
 * progress to a single registered SyncListener. A run starts each repository's sync and counts
 * their success reports in attemptCount; the third success marks the run done, while any failure
 * report marks it failed. All callbacks share the state field and the listener, and getInstance
 * hands out one shared object. The clearing helper deletes all local data in a fixed order before
 * forcing a fresh sync.
 */
package app.drasalia;

import api.UserService;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.RateLimiter;
import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.TimeUnit;

public class SyncManager {

    /**
     * Counts success reports received since the last sync start; reaching 3 ends the run.
     */
    int attemptCount = 0;
    /**
     * Set when the workout or plan repository reports true during the current run, then passed to
     * onSyncResult.
     */
    boolean hasNewData = false;

    public static int STATE_IDLE = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_SUCCESS = 2;
    public static int STATE_FAILED = 3;

    public int state = STATE_IDLE;

    SyncListener listener;

    private WorkoutRepository historyDao;
    private PlanRepository workoutDao;
    private WorkoutHistoryRepository syncDao;
    static SyncManager instance;

    Application application;
    RateLimiter rateLimiter;

    public SyncManager(Application application) {
        this.historyDao = new WorkoutRepository(application);
        this.workoutDao = new PlanRepository(application);
        this.syncDao = new WorkoutHistoryRepository(application);
        this.application = application;
        this.rateLimiter = new RateLimiter(1, TimeUnit.MINUTES, application);
    }

    /**
     * The first call creates the object with its Application; later calls return that same object
     * and ignore their argument.
     */
    public static SyncManager getInstance(Application application) {
        if (instance == null) {
            instance = new SyncManager(application);
        }
        return instance;
    }

    /**
     * Installs fresh callbacks on all three repositories at the start of each run. Example:
     * workouts report false, plans report true and history reports anything, so hasNewData becomes
     * true while attemptCount goes 1, 2, 3; the third report calls onSyncResult(true) and then
     * onStateChanged(STATE_SUCCESS). The history callback counts its report but never reads its
     * value.
     */
    private void registerSyncCallbacks() {
        historyDao.setListener(new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                if (value) hasNewData = true;
                attemptCount += 1;
                // Listeners are notified before state is assigned, so reading state or calling
                // isComplete inside onStateChanged still shows the previous value.
                if (attemptCount >= 3) {
                    if (listener != null) listener.onSyncResult(hasNewData);
                    if (listener != null)
                        listener.onStateChanged(STATE_SUCCESS);
                    state = STATE_SUCCESS;
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) listener.onFailure(message);
                if (listener != null)
                    listener.onStateChanged(STATE_FAILED);
                state = STATE_FAILED;
            }
        });

        workoutDao.setSyncListener(new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                if (value) hasNewData = true;
                attemptCount += 1;
                if (attemptCount >= 3) {
                    if (listener != null) listener.onSyncResult(hasNewData);
                    if (listener != null)
                        listener.onStateChanged(STATE_SUCCESS);
                    state = STATE_SUCCESS;
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) listener.onFailure(message);
                if (listener != null)
                    listener.onStateChanged(STATE_FAILED);
                state = STATE_FAILED;
            }
        });

        syncDao.setSyncListener(new FailureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                attemptCount += 1;
                if (attemptCount >= 3) {
                    if (listener != null) listener.onSyncResult(hasNewData);
                    if (listener != null)
                        listener.onStateChanged(STATE_SUCCESS);
                    state = STATE_SUCCESS;
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) listener.onFailure(message);
                if (listener != null)
                    listener.onStateChanged(STATE_FAILED);
                state = STATE_FAILED;
            }
        });

    }


    public interface SyncListener {
        public void onSyncResult(boolean hasNewData);
        public void onStateChanged(int status);
        public void onFailure(String message);

    }

    /**
     * Counts workouts, plans and history one after another and passes false to onComplete only
     * when all three are zero; for example, 0 workouts, 2 plans and 0 history gives true. The Long
     * counts are unboxed for the comparison, so a null count would throw NullPointerException.
     */
    public void checkHasData(OnSuccessListener onComplete) {
        historyDao.countWorkouts(new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long workoutCount) {
                workoutDao.countPlans(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long planCount) {
                        syncDao.countWorkouts(new SuccessCallback<Long>() {
                            @Override
                            public void onSuccess(Long historyCount) {
                                if (workoutCount == 0 && planCount == 0 && historyCount == 0) {
                                    onComplete.onSuccess(false);
                                } else {
                                    onComplete.onSuccess(true);
                                }
                            }
                        });
                    }
                });

            }
        });

    }


    /**
     * Deletes plans, then workouts, then history, each after the previous delete succeeds, and
     * finally calls sync(), which bypasses the rate limiter.
     */
    public void clearAndSync() {

        workoutDao.deleteAllPlans(new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                historyDao.deleteAllWorkouts(new SuccessCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        syncDao.deleteAllWorkouts(new SuccessCallback<Long>() {
                            @Override
                            public void onSuccess(Long result) {
                                sync();
                            }
                        });
                    }
                });
            }
        });
    }


    public void clearListener() {
        this.listener = null;
    }

    /**
     * True once a run has ended either way; IDLE and RUNNING both give false.
     */
    public boolean isComplete() {
        return state == STATE_SUCCESS || state == STATE_FAILED;
    }

    /**
     * Replays the current state to the new listener at once, so a screen attached mid-run learns
     * it is RUNNING. Passing null throws NullPointerException; use clearListener to detach.
     */
    public void setListener(SyncListener listener) {
        this.listener = listener;
        this.listener.onStateChanged(state);
    }

    public void sync() {
        this.sync(true);
    }
    /**
     * Returns silently when there is no API key. Unless force is true, the limiter built from 1
     * and TimeUnit.MINUTES must allow the key "sync"; the no-argument overload always forces. The
     * counters are reset and the callbacks registered before the three repository syncs start, so
     * every run counts from zero.
     */
    public void sync(boolean force) {
        if (!UserService.hasApiKey(application)) return;
        if (!force && !rateLimiter.isAllowed("sync")) {
            Log.v("sync", "rate limited");
            return;
        }
        attemptCount = 0;
        hasNewData = false;
        this.registerSyncCallbacks();
        if (this.listener != null) listener.onStateChanged(STATE_RUNNING);
        this.state = STATE_RUNNING;
        historyDao.syncWorkouts();
        workoutDao.syncPlans();
        syncDao.syncHistory();
    }
}
