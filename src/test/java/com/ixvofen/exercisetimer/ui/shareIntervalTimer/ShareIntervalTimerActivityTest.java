/*
 * Runs the share flow against a backend returned by signedUp: a stored workout is shared from the
 * add button on the last row of the interval timers category, which intervalTimers() opens in the
 * Suggested tab. The share screen's workout field opens the picker, whose result is handed back by
 * hand. After a title and description are set, the stop button submits and an AlertDialog
 * confirms. The public list is then fetched again, and a new launcher must show five rows with the
 * shared timer at position 3, whose tap starts WorkoutActivity.
 */
package com.ixvofen.exercisetimer.ui.shareIntervalTimer;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.ui.MainMenuActivityTest.signedUp;
import static com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.Workout;
import app.suggested.WorkoutListAdapter;
import app.sync.IntervalTimerRepository;
import app.sync.WorkoutRepository;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.plans.selectWorkout.SelectWorkoutActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** An own workout shared as an interval timer, from the add button at the end of the interval timers tab. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntervalTimerActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void ownWorkoutIsSharedFromTheIntervalTimersTabAndListedPublicly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned server is stopped at the end of the test.
        BackendServer server = signedUp(app, "gil@example.com");
        Workout workout = new Workout();
        workout.setName("Ladder");
        workout.regenerateUuid();
        AtomicReference<Object> id = new AtomicReference<>();
        new WorkoutRepository(app).insertWorkout(workout, id::set);
        // The insert reports its id through a callback; waiting for it ensures the workout exists
        // before the picker lists it.
        await(() -> id.get() != null);

        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView timers = intervalTimers(launcher);
        // The check waits for both the WorkoutListAdapter and more than two rows before the last
        // row is taken as the one with the add button.
        await(() -> timers.getAdapter() instanceof WorkoutListAdapter && timers.getAdapter().getItemCount() > 2);
        row(timers, timers.getAdapter().getItemCount() - 1).findViewById(R.id.button_add).performClick();
        // The launcher's recorded intent is reused, so the share screen starts with the same
        // extras the tap gave it.
        ShareIntervalTimerActivity screen = Robolectric.buildActivity(ShareIntervalTimerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        screen.workoutNameText.performClick();
        // Taking the started-for-result intent also gives the request intent that receiveResult
        // below must match.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectWorkoutActivity picker = Robolectric.buildActivity(SelectWorkoutActivity.class, request).setup().get();
        // The launcher has added its sample workouts too.
        ((EditText) picker.findViewById(R.id.search_edit_text)).setText("Ladder");
        // With the search text applied, only the stored workout matches, so the single row at
        // position 0 is it.
        await(() -> picker.adapter.getItemCount() == 1);
        row(picker.findViewById(R.id.list_workouts), 0).performClick();
        // The picker's result is passed back by hand because Robolectric does not route it between
        // activities.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> "Ladder".equals(screen.workoutNameText.getText().toString()));

        screen.titleInput.setText("Gil");
        screen.descriptionInput.setText("Eight rounds of twenty seconds");
        screen.findViewById(R.id.stopButton).performClick();
        // The confirmation dialog shows asynchronously after the submit, so the latest dialog is
        // awaited both by type and by being shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog shared = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through the appcompat alert title view, since AlertDialog offers no
        // getter for its title text.
        TextView title = shared.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(screen.getString(R.string.timer_shared), title.getText().toString());
        shared.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button queued, after which the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // The public list (Suggested, interval timers; cached, so fetched again) now holds the two
        // seeded timers and this one; a tap opens it.
        AtomicReference<Object> fetched = new AtomicReference<>();
        new IntervalTimerRepository(app).getIntervalTimers(true, null, fetched::set);
        // Waiting for the callback ensures the new fetch has finished before the second launcher
        // builds its list.
        await(() -> fetched.get() != null);
        MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView list = intervalTimers(again);
        // Exactly five rows are awaited so the fixed position 3 below is the shared timer.
        await(() -> list.getAdapter() instanceof WorkoutListAdapter && list.getAdapter().getItemCount() == 5);
        View sharedRow = row(list, 3);
        assertEquals("Ladder", ((TextView) sharedRow.findViewById(R.id.textView_name)).getText().toString());
        // Drains the activity starts queued while the launcher set up, so the next started
        // activity is the one from the tap.
        while (shadowOf(again).getNextStartedActivity() != null) {
        }
        sharedRow.performClick();
        // The start after the tap is asynchronous; peek waits without consuming it, and the get
        // below consumes it.
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(WorkoutActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    /** The Suggested tab's interval timers category, as a tap on it opens it. */
    static RecyclerView intervalTimers(MainMenuActivity launcher) {
        ((BottomNavigationView) launcher.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_suggested);
        // Idling lets the tab switch build the category list before a row is taken from it.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 of the category list is the interval timers category; its tap fills listMain,
        // which is returned.
        row(launcher.findViewById(R.id.categoryList), 2).performClick();
        return launcher.findViewById(R.id.listMain);
    }
}
