/*
 * Drives the phone side of syncing with a watch over the Wearable data layer. getConnectedNodes
 * asks the capability client for nodes advertising "exercisetimer_watch" and stores their count in
 * a static field that isWatchConnected reads; every send method returns early while that count is
 * zero. Outgoing workouts, states, preferences and history replies are packed into data map
 * requests and queued through sendDataItem. Incoming history and analytics are read per node from
 * data items addressed by the node id, parsed, and handed back through SuccessCallback, with
 * loadAllHistory and checkRecentlyHeard fanning out over every connected node.
 */
package app.wear;

import app.model.workout.Workout;

import app.config.AnalyticsTracker;
import app.config.AppConstants;

import app.callback.SuccessCallback;

import app.alerts.ThreadUtils;

import app.prefs.AppPreferences;

import app.wear.sync.DeviceAnalytics;
import app.wear.sync.HistorySync;
import app.wear.sync.HistorySyncReply;
import app.wear.sync.UserPreferences;
import app.wear.sync.WorkoutState;
import app.wear.sync.WorkoutSync;
import app.wear.sync.WorkoutUpdate;

import api.UserService;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WearSyncManager {
    /**
     * Static, so shared by all instances; it stays 0 until a capability query succeeds, which
     * keeps every send method silent until then.
     */
    private static int activeWorkouts;
    /**
     * Set together with currentState by sendWorkoutState, on the uptime clock rather than
     * wall-clock time.
     */
    long stateTimestamp;
    ThreadUtils pendingStore;
    DataClient dataClient;
    Context context;
    int currentState;
    AnalyticsTracker historyStore;
    /**
     * Null until an analytics item has been read from a node; holds the watch's reported timestamp
     * afterwards.
     */
    private Long lastHeardFromWatch = null;

    {
        pendingStore = new ThreadUtils();
    }

    public WearSyncManager(Context context) {
        this.context = context;
        this.dataClient = Wearable.getDataClient(context);
        this.historyStore = new AnalyticsTracker(context);
    }

    static Long getLastHeardFromWatch(WearSyncManager manager) {
        return manager.lastHeardFromWatch;
    }

    static void setLastHeardFromWatch(WearSyncManager manager, Long l) {
        manager.lastHeardFromWatch = l;
    }

    static void setActiveWorkouts(int i) {
        activeWorkouts = i;
    }

    /**
     * Any value other than 1, 2 or 101 maps to "STARTED", so 0 or 3 both print as STARTED.
     */
    public static String getStateName(int state) {
        if (state == 1) return "STOPPED";
        if (state == 2) return "PAUSED";
        if (state == 101) return "SKIP";
        return "STARTED";
    }

    public void loadHistoryFromNode(final Node node, final SuccessCallback callback) {
        Uri build = new Uri.Builder().scheme("wear").path(HistorySync.historySyncPath).authority(node.getId()).build();
        Wearable.getDataClient(this.context).getDataItem(build).addOnSuccessListener(new OnSuccessListener<DataItem>() {
            @Override
            public void onSuccess(DataItem item) {
                // A missing item still produces exactly one callback with an empty list, which
                // keeps loadAllHistory's countdown correct.
                if (item == null) {
                    callback.onSuccess(new ArrayList());
                    return;
                }
                // Parsing runs on the pendingStore executor, so the callback arrives on that
                // executor's thread rather than the listener thread.
                WearSyncManager.this.pendingStore.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        HistorySync historySync = new HistorySync(WearSyncManager.this.context);
                        historySync.readEvent(item);
                        if (historySync.workouts == null) {
                            callback.onSuccess(new ArrayList());
                            return;
                        }
                        Log.v("watch", "downloaded history from watch node: " + historySync.workouts.size());
                        callback.onSuccess(historySync.workouts);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed read is reported as an empty result through onSuccess, so callers see
                // one reply per node either way.
                callback.onSuccess(new ArrayList());
            }
        });
    }

    public void loadAllHistory(final SuccessCallback callback) {
        getConnectedNodes(new ConnectedNodesCallback() {
            @Override
            public void onNodesFound(int count, Set nodes) {
                // One-element array lets the anonymous callbacks decrement the shared count; e.g.
                // two nodes returning 3 and 0 workouts give one final callback with 3 entries.
                // With no nodes the loop never runs and the callback is not invoked.
                final int[] remaining = {nodes.size()};
                final List history = new ArrayList();
                for (Node node : (Set<Node>) nodes) {
                    loadHistoryFromNode(node, new SuccessCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Replies can arrive on different executor threads, so the list append
                            // and the countdown are guarded by the same lock.
                            synchronized (history) {
                                history.addAll((List) result);
                                remaining[0] = remaining[0] - 1;
                                // Fires once, when the last node's reply brings the count to zero.
                                if (remaining[0] == 0) {
                                    callback.onSuccess(history);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadAnalyticsFromNode(final Node node, final SuccessCallback callback) {
        Uri build = new Uri.Builder().scheme("wear").path("/analytics").authority(node.getId()).build();
        Wearable.getDataClient(this.context).getDataItem(build).addOnSuccessListener(new OnSuccessListener<DataItem>() {
            @Override
            public void onSuccess(DataItem item) {
                // An absent analytics item ends here without invoking the callback.
                if (item == null) {
                    return;
                }
                DeviceAnalytics analyticsSync = new DeviceAnalytics();
                analyticsSync.readEvent(item);
                // The timestamp is saved to the field and to preferences before the callback runs,
                // so checkRecentlyHeard reads the fresh value.
                WearSyncManager.this.lastHeardFromWatch = analyticsSync.timestamp;
                AppPreferences.setLastWatchHeard(WearSyncManager.this.context, WearSyncManager.this.lastHeardFromWatch);
                callback.onSuccess(analyticsSync.deviceModel);
            }
        });
    }

    public void getConnectedNodes(final ConnectedNodesCallback callback) {
        // Filter value 1 restricts the result to nodes that are currently reachable and advertise
        // the watch capability.
        Wearable.getCapabilityClient(this.context).getCapability("exercisetimer_watch", 1).addOnSuccessListener(new OnSuccessListener<CapabilityInfo>() {
            @Override
            public void onSuccess(CapabilityInfo capabilityInfo) {
                // A null result leaves the node count and the callback untouched.
                if (capabilityInfo != null) {
                    Set nodes = capabilityInfo.getNodes();
                    // This count is what isWatchConnected compares against zero.
                    WearSyncManager.setActiveWorkouts(nodes.size());
                    if (callback != null) {
                        callback.onNodesFound(nodes.size(), nodes);
                    }
                }
            }
        });
    }

    /**
     * Invokes the callback once per connected node that returns an analytics item, not once
     * overall.
     */
    public void checkRecentlyHeard(final SuccessCallback callback) {
        getConnectedNodes(new ConnectedNodesCallback() {
            @Override
            public void onNodesFound(int count, Set nodes) {
                Iterator it = nodes.iterator();
                while (it.hasNext()) {
                    loadAnalyticsFromNode((Node) it.next(), new SuccessCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Elapsed time since the watch's timestamp, e.g. a timestamp 4000 ms
                            // old yields true, one 12000 ms old yields false.
                            long currentTimeMillis = System.currentTimeMillis() - WearSyncManager.getLastHeardFromWatch(WearSyncManager.this);
                            if (AppConstants.debugEnabled) {
                                Log.v("wear", "attempt resend lastHeardFromWatchApp:" + WearSyncManager.getLastHeardFromWatch(WearSyncManager.this) + " duration:" + currentTimeMillis);
                            }
                            // The watch counts as recently heard only within the last 10 seconds.
                            if (currentTimeMillis > 10000) {
                                callback.onSuccess(false);
                            } else {
                                callback.onSuccess(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * For each given node, forwards the reported device model to the analytics tracker.
     */
    public void requestWearModel(Set nodes) {
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            loadAnalyticsFromNode((Node) it.next(), new SuccessCallback() {
                @Override
                public void onSuccess(Object result) {
                    String str = (String) result;
                    if (AppConstants.debugEnabled) {
                        Log.v("wear", "wear model:" + str);
                    }
                    WearSyncManager.this.historyStore.trackWearSync(str);
                }
            });
        }
    }

    /**
     * Sends the given uuids to the watch as successUuids of a history reply.
     */
    public void sendHistoryRequest(String[] uuids) {
        if (!isWatchConnected()) {
            return;
        }
        HistorySyncReply reply = new HistorySyncReply();
        reply.successUuids = uuids;
        sendDataItem(reply.toRequest(), true);
    }

    public void sendPreferences() {
        if (!isWatchConnected()) {
            return;
        }
        Log.v("sync", "sendPreferencesToWear");
        UserPreferences preferences = new UserPreferences();
        // The watch only receives the premium flag as reported by UserService.isEnabled.
        preferences.premium = UserService.isEnabled(context);
        sendDataItem(preferences.toRequest(), true);
    }

    /**
     * Queues the data item; success is not reported back, and a failure is only logged and
     * recorded to Crashlytics.
     */
    public void sendDataItem(PutDataMapRequest dataMapRequest, boolean urgent) {
        PutDataRequest asPutDataRequest = dataMapRequest.asPutDataRequest();
        if (AppConstants.debugEnabled) {
            // Debug logging of the serialized payload size in bytes.
            Log.v("wear", "size:" + asPutDataRequest.getData().length);
        }
        if (urgent) {
            // Urgent items are asked to be delivered right away instead of being batched by the
            // data layer.
            asPutDataRequest.setUrgent();
        }
        this.dataClient.putDataItem(asPutDataRequest).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.v("wear", "failed sync" + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    public void sendWorkout(Workout workout, int preparation, int state, int exercise, long maxExerciseDuration, int laps) {
        if (!isWatchConnected()) {
            return;
        }
        if (AppConstants.debugEnabled) {
            Log.v("wear", "sent workout to wear: " + workout.getName());
        }
        WorkoutState workoutState = new WorkoutState();
        workoutState.state = state;
        workoutState.currentExercise = exercise;
        workoutState.time = maxExerciseDuration;
        workoutState.laps = laps;
        workoutState.preparation = preparation;
        // Stamped with uptime since boot, the same clock sendWorkoutState uses.
        workoutState.timestamp = SystemClock.uptimeMillis();
        WorkoutUpdate workoutUpdate = new WorkoutUpdate();
        workoutUpdate.workout = workout;
        workoutUpdate.state = workoutState;
        sendDataItem(workoutUpdate.toRequest(), true);
    }

    public void sendAllWorkouts(boolean urgent, List workouts) {
        if (!isWatchConnected()) {
            return;
        }
        if (AppConstants.debugEnabled) {
            Log.v("wear", "sent ALL workouts to wear: " + workouts.size());
        }
        WorkoutSync workoutSync = new WorkoutSync(this.context);
        workoutSync.workouts = workouts;
        sendDataItem(workoutSync.toRequest(), urgent);
        // Recorded in preferences once the item is queued, before any delivery result is known.
        AppPreferences.setLastDrasaLiaNow(this.context);
    }

    public void sendWorkoutState(int state, int exercise, long time, int laps, int preparation, int reference, String caller) {
        if (!isWatchConnected()) {
            return;
        }
        // One uptime reading feeds both the payload timestamp and stateTimestamp, so the two
        // always match.
        final long uptimeMillis = SystemClock.uptimeMillis();
        if (AppConstants.debugEnabled) {
            Log.v("wear", "sent workout state to wear: " + getStateName(state) + " timestamp:" + (Object) uptimeMillis + " reference: " + reference + " time:" + time + " currentExercise:" + exercise + " - " + caller);
        }
        WorkoutState workoutState = new WorkoutState();
        workoutState.state = state;
        workoutState.currentExercise = exercise;
        workoutState.time = time;
        workoutState.laps = laps;
        workoutState.preparation = preparation;
        workoutState.reference = reference;
        workoutState.timestamp = uptimeMillis;
        sendDataItem(workoutState.toRequest(), true);
        // Local state is updated only when a watch is connected and the item has been queued.
        this.currentState = state;
        this.stateTimestamp = uptimeMillis;
    }

    public boolean isWatchConnected() {
        // Reflects the node count from the last successful capability query, not a live check.
        return activeWorkouts > 0;
    }

    /**
     * Receives the matching nodes; count always equals nodes.size().
     */
    public interface ConnectedNodesCallback {
        void onNodesFound(int count, Set nodes);
    }
}
