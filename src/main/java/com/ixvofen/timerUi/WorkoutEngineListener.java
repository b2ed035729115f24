/*
 * Callbacks for exercise milestones, countdown seconds, workout completion and screen refreshes,
 * some of which receive the engine.
 */
package com.ixvofen.timerUi;

public interface WorkoutEngineListener {
    public void onExerciseHalfTime();

    public void onExerciseStarting(WorkoutEngine engine);

    public void onExerciseCountdown(int counter);

    public void onExerciseReady();

    public void onWorkoutReady();

    public void onUpdateScreen(int state, WorkoutEngine engine);
}
