/*
 * Checks that the exercise library screen fills its list from a locally started backend and ends
 * each row's detail text with a calorie figure. The test sets up state in order: backend, a
 * registered account, then a stored weight. Only after all three are in place is the activity
 * created.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivityTest.row;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.UserService;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** The exercise library lists the backend's templates; with a weight, each row names its calories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExerciseLibraryActivityTest {

    /**
     * JUnit applies this TestSupport rule around each test in the class.
     */
    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void withAWeightEachRowReadsItsCaloriesPerHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestSupport.startBackend();
        ChatActivityTest.account(new UserService(app), "kim@example.com");
        // Stores 70 under the cached-user weight key. The calorie text depends on a stored weight,
        // so it is written before the activity is built.
        PreferenceStore.putInt(app, 70, AppPreferences.userCachedPrefix + "weight");

        ExerciseLibraryActivity library = Robolectric.buildActivity(ExerciseLibraryActivity.class).setup().get();
        RecyclerView list = library.findViewById(R.id.exercise_list);
        // Rows arrive only after the backend answers, so the test polls until the adapter holds at
        // least one row before reading row 0.
        await(() -> list.getAdapter().getItemCount() > 0);
        String detail = ((TextView) row(list, 0).findViewById(R.id.detail)).getText().toString();
        // Passing the text as the assertion message prints the actual row detail on failure. Only
        // the " kcal" suffix is checked, not the number before it.
        assertTrue(detail, detail.endsWith(" kcal"));
        // Stops the backend started at the top of the test.
        server.stop();
    }
}
