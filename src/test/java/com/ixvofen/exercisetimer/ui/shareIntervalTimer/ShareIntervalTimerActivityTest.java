package com.ixvofen.exercisetimer.ui.shareIntervalTimer;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest.account;
import static com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest.startBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.UserService;

import app.model.workout.Workout;
import app.prefs.AppPreferences;
import app.suggested.SuggestedViewModel;
import app.suggested.WorkoutListAdapter;
import app.sync.WorkoutRepository;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** A shared interval timer joins the public list, where a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntervalTimerActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void sharedTimerIsListedPubliclyAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = startBackend();
        account(new UserService(app), "tia@example.com");
        Workout timer = new Workout();
        timer.setName("My tabata");
        AtomicReference<Long> timerId = new AtomicReference<>();
        new WorkoutRepository(app).resetAndInsertWorkout(timer, id -> timerId.set((Long) id));
        await(() -> timerId.get() != null);

        // The timer is chosen in the workout picker, described and shared.
        ShareIntervalTimerActivity share = Robolectric.buildActivity(ShareIntervalTimerActivity.class).setup().get();
        share.findViewById(R.id.workoutNameText).performClick();
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("arg_workout_id", timerId.get()));
        await(() -> "My tabata".equals(((TextView) share.findViewById(R.id.workoutNameText)).getText().toString()));
        ((EditText) share.findViewById(R.id.descriptionInput)).setText("Eight rounds of 20/10");
        share.findViewById(R.id.stopButton).performClick();
        String shared = app.getString(R.string.timer_shared_description);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && shared.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));

        // The public list (Suggested, Workouts tab) holds the two seeded timers and this one; a tap opens it.
        AppPreferences.setPrefVersionCurrent(app);
        AppPreferences.setOnboardingDone(app, true);
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ((BottomNavigationView) launcher.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_suggested);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tabs = launcher.findViewById(R.id.categoryList);
        tabs.scrollToPosition(SuggestedViewModel.TAB_WORKOUTS);
        tabs.layout(0, 0, 1080, 1920);
        tabs.findViewHolderForAdapterPosition(SuggestedViewModel.TAB_WORKOUTS).itemView.performClick();
        RecyclerView list = launcher.findViewById(R.id.listMain);
        await(() -> list.getAdapter() instanceof WorkoutListAdapter && list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(3);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3);
        assertEquals("My tabata", ((TextView) row.itemView.findViewById(R.id.textView_name)).getText().toString());
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        row.itemView.performClick();
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(WorkoutActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
