/*
 * Sends one workout as a JSON string on the workout path, optionally with a WorkoutState whose
 * keys go into the same DataMap.
 */
package app.wear.sync;

import android.os.SystemClock;

import app.model.workout.Workout;
import com.google.android.gms.wearable.DataMap;

public class WorkoutUpdate extends WearMessage {

    public static String workoutPath = "/workout";

    public Workout workout;
    public WorkoutState state;

    public WorkoutUpdate() {
        path = workoutPath;
    }

    @Override
    public void readFrom(DataMap x) {
        if (x.containsKey("workout")) {
            // Only a String value is parsed; a value of any other type leaves workout unset.
            Object wk = x.get("workout");
            if (wk instanceof String) {
                workout = new Workout();
                workout.loadJson((String) wk);
            }
        }

        // The state's presence is detected by the "state" key, which WorkoutState.writeTo always
        // puts.
        if (x.containsKey("state")) {
            state = new WorkoutState();
            state.readFrom(x);
        }

    }

    @Override
    public void writeTo(DataMap x) {
        x.putString("workout", workout.toJsonString());
        x.putLong("timestamp", SystemClock.uptimeMillis());

        // Written after the uptime stamp, so a present state replaces timestamp with its own
        // value.
        if (state != null) state.writeTo(x);
    }
}
