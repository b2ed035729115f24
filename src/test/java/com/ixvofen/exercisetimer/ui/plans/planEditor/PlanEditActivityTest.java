/*
 * Drives the plan editor under Robolectric: two workouts are stored through WorkoutRepository, the
 * editor is built, and pick() runs twice. Each pick opens the workout picker from the last row of
 * the editor's list, taps a picker row and hands the picker's result back to the editor by hand.
 * After each pick the test waits for the view model's plan to grow. It then checks the second
 * pick's name and that PlanRepository counts one plan.
 */
package com.ixvofen.exercisetimer.ui.plans.planEditor;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.Workout;
import app.sync.PlanRepository;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.plans.selectWorkout.SelectWorkoutActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new plan gets two workouts through the workout picker and stays listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanEditActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    /** Opens the picker from the editor's add card and taps the workout at the given row. */
    static void pick(PlanEditActivity editor, int position) throws InterruptedException {
        RecyclerView list = editor.findViewById(R.id.planEditorList);
        // Position getItemCount() - 1 is the last row, where the add card sits; row() lays the
        // list out first so that row has a view.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.plannerLogoCard).performClick();
        // Taking the started-for-result intent removes it from the queue, so the second pick()
        // sees only its own start.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectWorkoutActivity picker = Robolectric.buildActivity(SelectWorkoutActivity.class, request).setup().get();
        // The picker fills its list asynchronously, and exactly two rows are expected because two
        // workouts were stored; the assertion below shows row 1 is Day B.
        await(() -> picker.adapter.getItemCount() == 2);
        row(picker.findViewById(R.id.list_workouts), position).performClick();
        // Robolectric does not route results between activities, so the picker's result intent is
        // given to the editor under the same request intent.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void getsTwoWorkoutsFromThePickerAndStaysListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutRepository workouts = new WorkoutRepository(app);
        for (String name : new String[] {"Day A", "Day B"}) {
            Workout workout = new Workout();
            workout.setName(name);
            AtomicReference<Object> id = new AtomicReference<>();
            // The new id comes back through a callback; waiting for it means both workouts exist
            // before the picker lists them.
            workouts.insertWorkout(workout, id::set);
            await(() -> id.get() != null);
        }

        PlanEditActivity editor = Robolectric.buildActivity(PlanEditActivity.class).setup().get();
        // The editor's plan is created asynchronously, and picking before it exists would leave
        // nothing to add to.
        await(() -> editor.viewModel.getPlan() != null);
        pick(editor, 0);
        // Waiting between picks keeps the second pick from racing the first one's update.
        await(() -> editor.viewModel.getPlan().workouts.size() == 1);
        pick(editor, 1);
        await(() -> editor.viewModel.getPlan().workouts.size() == 2);
        // Row 1 picked second lands at index 1, so the plan keeps pick order.
        assertEquals("Day B", editor.viewModel.getPlan().workouts.get(1).getName());
        // A touch on a row's drag handle starts its drag.
        shadowOf(Looper.getMainLooper()).idle();
        row(editor.findViewById(R.id.planEditorList), 1).findViewById(R.id.dragHandle)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        AtomicReference<Object> count = new AtomicReference<>();
        new PlanRepository(app).countPlans(count::set);
        await(() -> count.get() != null);
        // The count comes back as a Long, hence 1L; one plan means the two picks did not store
        // extra plans.
        assertEquals(1L, count.get());
    }
}
