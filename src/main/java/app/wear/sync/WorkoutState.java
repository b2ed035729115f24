package app.wear.sync;

import f4.l_2;

public class WorkoutState extends WearMessage {

    public int state;
    public int currentExercise;
    public long timestamp;
    public long time;
    public int laps = 0;
    public int preparation;
    public int reference;

    public WorkoutState() {
        path = "/workout_sync";
    }

    @Override
    public void readFrom(l_2 x) {
        // The other keys are read unconditionally, so the writer must send all of them.
        state = x.f("state");
        currentExercise = x.f("current_exercise");
        laps = x.f("laps");
        timestamp = x.h("timestamp");
        time = x.h("time");
        // preparation defaults to 0 when the map lacks it.
        preparation = x.g("preparation", 0);
        reference = x.f("reference");
    }

    @Override
    public void writeTo(l_2 x) {
        x.w("state", state);
        x.w("current_exercise", currentExercise);
        x.y("time", time);
        x.w("laps", laps);
        x.w("preparation", preparation);
        x.w("reference", reference);
        // timestamp comes from the field rather than the clock, so resending an unchanged state
        // writes identical values.
        x.y("timestamp", timestamp);
    }
}
