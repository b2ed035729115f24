package app.workout;

/**
 * Callbacks come from the tick loop on the Handler's thread and directly from the timer's control
 * methods.
 */
public interface WorkoutListener {
    void onUpdate(int state, WorkoutTimer timer, boolean fromRefresh, boolean previewDrawn);

    void onCountdown(WorkoutTimer timer, int remaining);

    void onStepEnd(WorkoutTimer timer);

    void onHalfway(WorkoutTimer timer);

    void onAttach(WorkoutTimer timer);

    void onStateUpdated(WorkoutTimer timer, boolean forceUpdate);

    void onSetChanged(int setIndex);

    /**
     * Called when the workout has finished
     *
     * @param skipAll true when the workout is finished on request,
     *                false when the workout is finished by the end of the last step.
     */
    void onFinished(boolean skipAll);

    void onRestTick();
}
