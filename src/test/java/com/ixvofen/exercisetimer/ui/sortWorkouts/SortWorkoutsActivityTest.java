/*
 * Checks that a drag on the sort screen reaches the store. Three visible workouts A, B and C are
 * inserted, and the sort screen opens without a folder extra. A drag built from touch() events
 * moves A's handle down a row and a half in quarter-row steps, and then the Done menu item is
 * clicked. The home list's LiveData for workouts in no folder is observed until its names read
 * BAC.
 */
package com.ixvofen.exercisetimer.ui.sortWorkouts;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortWorkoutsActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void workoutDraggedByItsHandleKeepsItsPlaceInTheHomeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutRepository workouts = new WorkoutRepository(app);
        for (String name : new String[]{"A", "B", "C"}) {
            Workout workout = new Workout();
            workout.setName(name);
            workout.isVisible = true;
            AtomicReference<Object> id = new AtomicReference<>();
            workouts.insertWorkout(workout, id::set);
            // Waiting for each id keeps the inserts in order, giving the starting order A, B, C.
            await(() -> id.get() != null);
        }

        // As HomeFragment opens it (SortWorkoutsActivity.start): no folder extra.
        SortWorkoutsActivity activity = Robolectric.buildActivity(SortWorkoutsActivity.class,
                new Intent(app, SortWorkoutsActivity.class)).setup().get();
        // The adapter's data is awaited first and then three laid-out children, since getChildAt
        // below needs real row views.
        await(() -> activity.adapter.getDataCount() == 3);
        RecyclerView rows = activity.findViewById(R.id.workouts_list);
        await(() -> rows.getChildCount() == 3);
        // A's handle is pressed and dragged below B (inside the list: at its edge the list would
        // scroll on every frame), then "Done".
        View handle = rows.getChildAt(0).findViewById(R.id.dragHandle);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] listAt = new int[2];
        rows.getLocationInWindow(listAt);
        // Both positions are in window coordinates, so subtracting the list's origin gives the
        // handle's centre in the list's own coordinates, which dispatchTouchEvent on the list
        // takes.
        float x = at[0] - listAt[0] + handle.getWidth() / 2f;
        float y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // Moves are measured in row heights, so the drag works whatever height the layout gives a
        // row.
        float rowHeight = rows.getChildAt(0).getHeight();
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each add up to 1.5 row heights; with 100 px rows, y grows by
        // 25, 50 and so on up to 150. The 20 ms idle after each move lets queued drag work run
        // between events.
        for (int step = 1; step <= 6; step++) {
            touch(rows, MotionEvent.ACTION_MOVE, x, y + step * rowHeight * 0.25f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // UP at the last move's position ends the drag there.
        touch(rows, MotionEvent.ACTION_UP, x, y + 1.5f * rowHeight);
        // Done is clicked after the drop; the order is then checked in the store, not in the
        // adapter.
        shadowOf(activity).clickMenuItem(R.id.action_done);

        // The home list observes the workouts in no folder (MainViewModel).
        LiveData<List<Workout>> home = workouts.observeWorkout(null);
        // Starts empty so the await cannot match before the first emission.
        AtomicReference<String> order = new AtomicReference<>("");
        // observeForever needs no lifecycle owner; on each emission the names are joined in list
        // order, so B, A, C gives BAC.
        home.observeForever(list -> {
            StringBuilder names = new StringBuilder();
            for (Workout w : list) names.append(w.getName());
            order.set(names.toString());
        });
        await(() -> "BAC".equals(order.get()));
        assertEquals("BAC", order.get());
    }

    static void touch(View view, int action, float x, float y) {
        // Every event has down time 0 and takes its event time from the uptime clock; recycle
        // returns the event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
