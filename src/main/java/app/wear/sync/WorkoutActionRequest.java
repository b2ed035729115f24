package app.wear.sync;

import android.os.SystemClock;

import f4.l_2;

/**
 * Asks the other device to perform a workout action; the action codes are not interpreted here.
 */
public class WorkoutActionRequest extends WearMessage {

    public static String actionPath = "/workout_action";

    public int action;
    public int reference;
    public int exerciseNumber;

    public WorkoutActionRequest() {
        path = actionPath;
    }

    @Override
    public void readFrom(l_2 x) {
        action = x.f("action");
        reference = x.f("reference");
        // exercise_number is optional on read, so a map without it leaves the field at its current
        // value, which is 0 on a new instance.
        if (x.a("exercise_number")) {
            exerciseNumber = x.f("exercise_number");
        }
    }

    @Override
    public void writeTo(l_2 x) {
        x.w("action", action);
        x.w("reference", reference);
        x.w("exercise_number", exerciseNumber);
        // A fresh uptime value makes every written map differ from the previous one.
        x.y("timestamp", SystemClock.uptimeMillis());
    }
}
