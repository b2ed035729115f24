/*
 * Checks ExerciseTotals.add and scale on the totals of one lap, and that Robolectric resolves the
 * app's own string resources.
 */
package app.model.workout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.ixvofen.exercisetimer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolchainTest {

    @Test
    public void lapTotalsScaleEveryFieldAndAppResourcesResolve() {
        ExerciseTotals lap = new ExerciseTotals();
        ExerciseTotals exercise = new ExerciseTotals();
        exercise.count = 2;
        exercise.calories = 1.5f;
        exercise.duration = 30;
        lap.add(exercise);
        lap.add(exercise);
        lap.scale(3);
        // Two adds give count 4, calories 3 and duration 60, and scale(3) triples each to 12, 9
        // and 180.
        assertEquals(12, lap.count);
        assertEquals(9f, lap.calories, 0.001f);
        assertEquals(180, lap.duration);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Exercise Timer", app.getString(R.string.app_name));
    }
}
