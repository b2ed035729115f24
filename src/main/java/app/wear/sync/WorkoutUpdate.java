package app.wear.sync;

import android.os.SystemClock;

import app.model.workout.Workout;
import f4.l_2;

public class WorkoutUpdate extends WearMessage {

    public static String workoutPath = "/workout";

    public Workout workout;
    public WorkoutState state;

    public WorkoutUpdate() {
        path = workoutPath;
    }

    @Override
    public void readFrom(l_2 x) {
        if (x.a("workout")) {
            // workout is built only when the value is a String. Otherwise it stays at its current
            // value.
            Object wk = x.b("workout");
            if (wk instanceof String) {
                workout = new Workout();
                workout.loadJson((String) wk);
            }
        }

        // The state keys share this map, so the presence of "state" signals that a WorkoutState
        // was written.
        if (x.a("state")) {
            state = new WorkoutState();
            state.readFrom(x);
        }

    }

    @Override
    public void writeTo(l_2 x) {
        // workout must be non-null.
        x.A("workout", workout.toJsonString());
        x.y("timestamp", SystemClock.uptimeMillis());

        // The state's own "timestamp" is written after the uptime one into the same map.
        if (state != null) state.writeTo(x);
    }
}
