package app.wear.sync;

/**
 * Request for a workout
 */
public abstract class WorkoutRequest extends WearMessage {

    public static String workoutRequestPath = "/workout_req";

}
