package app.workout;

import android.os.SystemClock;

/**
 * Stopwatch class
 */
public class Stopwatch {
    /**
     * Holds a base timestamp, not a duration: while counting, elapsed time is now minus this
     * value.
     */
    private long accumulatedMillis;
    private long startTime;
    private long lastTime;
    /**
     * 1 reports zero, 0 counts, and 2 holds the value reached when start() was called.
     */
    private int state;

    /**
     * Constructor
     */

    public Stopwatch() {
        accumulatedMillis = SystemClock.elapsedRealtime();
        startTime = SystemClock.elapsedRealtime();
        lastTime = SystemClock.elapsedRealtime();
        state = 1;
    }

    /**
     * Get milliseconds elapsed for current segment
     *
     * @return elapsed time in milli seconds
     */
    public long getElapsedMillis() {
        long time = SystemClock.elapsedRealtime();
        lastTime = time;
        // Frozen case: base 1000, frozen at 5000, read at 8000 gives 8000 - (1000 + 3000) = 4000,
        // the value at freezing.
        if (state == 0) return time - accumulatedMillis;
        else if (state == 2)
            return (time - (accumulatedMillis + (SystemClock.elapsedRealtime() - startTime)));
        else return 0;
    }

    /**
     * Get seconds elapsed for current step
     *
     * @return elapsed time in seconds
     */
    public int getElapsedSeconds() {
        return (int) (getElapsedMillis() / 1000);
    }

    /**
     * Freeze the elapsed time until pause() resumes counting
     */
    public void start() {
        startTime = SystemClock.elapsedRealtime();
        state = 2;
    }

    /**
     * Reset the stopwatch
     */

    public void reset() {
        accumulatedMillis = SystemClock.elapsedRealtime();
        startTime = SystemClock.elapsedRealtime();
        state = 1;
    }

    /**
     * Resume counting, skipping the time spent frozen
     */
    public void pause() {
        // Moves the base forward by the frozen span, so counting resumes from the frozen value
        // instead of jumping ahead.
        accumulatedMillis += (SystemClock.elapsedRealtime() - startTime);
        state = 0;
    }
}
