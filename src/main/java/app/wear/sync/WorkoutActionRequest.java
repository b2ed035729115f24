/*
 * Sends a workout action code with a reference and an exercise number on the workout action path,
 * stamped with device uptime.
 */
package app.wear.sync;

import android.os.SystemClock;

import com.google.android.gms.wearable.DataMap;

public class WorkoutActionRequest extends WearMessage {

    public static String actionPath = "/workout_action";

    public int action;
    public int reference;
    public int exerciseNumber;

    public WorkoutActionRequest() {
        path = actionPath;
    }

    @Override
    public void readFrom(DataMap x) {
        action = x.getInt("action");
        reference = x.getInt("reference");
        // exercise_number is optional on read and keeps the current value when absent, but writeTo
        // always includes it.
        if (x.containsKey("exercise_number")) {
            exerciseNumber = x.getInt("exercise_number");
        }
    }

    @Override
    public void writeTo(DataMap x) {
        x.putInt("action", action);
        x.putInt("reference", reference);
        x.putInt("exercise_number", exerciseNumber);
        x.putLong("timestamp", SystemClock.uptimeMillis());
    }
}
