/*
 * Holds the running workout's state, current exercise, lap count, times, preparation and reference
 * for the workout sync path, writing and reading every field under fixed keys.
 */
package app.wear.sync;

import com.google.android.gms.wearable.DataMap;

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
    public void readFrom(DataMap x) {
        state = x.getInt("state");
        currentExercise = x.getInt("current_exercise");
        laps = x.getInt("laps");
        // timestamp round-trips the field's own value rather than a fresh clock reading.
        timestamp = x.getLong("timestamp");
        time = x.getLong("time");
        // preparation falls back to 0 explicitly when its key is absent.
        preparation = x.getInt("preparation", 0);
        reference = x.getInt("reference");
    }

    @Override
    public void writeTo(DataMap x) {
        x.putInt("state", state);
        x.putInt("current_exercise", currentExercise);
        x.putLong("time", time);
        x.putInt("laps", laps);
        x.putInt("preparation", preparation);
        x.putInt("reference", reference);
        x.putLong("timestamp", timestamp);
    }
}
