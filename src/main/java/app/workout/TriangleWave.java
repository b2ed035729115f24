package app.workout;

/**
 * Triangle wave generator
 */
public class TriangleWave {
    float value;
    float phase = 0f;
    float step;

    /**
     * Constructor
     *
     * @param step phase increment per advance
     */
    public TriangleWave(float step) {
        this.step = step;
    }

    /**
     * Get wave value
     *
     * @return value
     */
    public float getValue() {
        // Rises from 0 to 1 over the first half of the phase, then falls back: 0.25 gives 0.5, and
        // 0.75 gives 0.5.
        if (phase <= 0.5f)
            value = phase * 2;
        else
            value = 1 - (phase - 0.5f) * 2;
        return value;
    }

    /**
     * Advance phase
     */
    public void advance() {
        if (phase >= 1.0f) {
            phase = 0;
        } else {
            // Wraps and keeps the overshoot: step 0.3 from 0.9 gives 0.2.
            phase += step;
            if (phase >= 1.0f) {
                phase = phase - 1.0f;
            }
        }
    }
}
