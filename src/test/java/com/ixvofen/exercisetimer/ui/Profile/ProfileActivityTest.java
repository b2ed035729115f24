/*
 * Covers another user's profile against a local backend. The test creates an author account with a
 * workout post, then registers a second account, which is the one signed in when the profile
 * opens. It follows and unfollows through the same button, saves the listed post as an own
 * workout, and reports it. Each step waits on asynchronous server or database work through await
 * instead of asserting straight away.
 */
package com.ixvofen.exercisetimer.ui.Profile;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest.account;
import static com.ixvofen.exercisetimer.TestSupport.startBackend;
import static com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.PostService;
import api.UserService;

import app.fitness.User;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.google.android.material.tabs.TabLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.report.ReportActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Another user's profile: follow, unfollow, saving and reporting one of their posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void followsThenUnfollowsAnotherUserSavesAndReportsTheirPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend started here serves every api call in the test and is stopped at the end.
        BackendServer server = startBackend();
        UserService users = new UserService(app);
        User author = account(users, "ann@example.com");
        Workout workout = new Workout();
        workout.setName("Morning run");
        // The post is created while the author account is still the one logged in.
        call(done -> new PostService(app).createWorkoutPost("My run", workout, done));
        // Logging in as a second account makes the author's profile someone else's.
        account(users, "bob@example.com");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.openWithUuid(from, author.uuid);
        // The profile is built from the intent that openWithUuid started from a bare host
        // activity.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Button follow = profile.findViewById(R.id.follow_button);
        // The button first shows "Follow" only after the profile has loaded, so later clicks act
        // on loaded state.
        await(() -> "Follow".equals(follow.getText().toString()));
        ((TabLayout) profile.findViewById(R.id.profile_tabs)).getTabAt(1).select();
        follow.performClick();
        await(() -> "Unfollow".equals(follow.getText().toString()));
        // The reloaded profile still lists the workout posts on the Workouts tab.
        LinearLayout posts = profile.findViewById(R.id.profile_post_list);
        // The first child row of the post list holds the workout post, read through its post_name
        // view.
        assertEquals("Morning run", ((TextView) posts.getChildAt(0).findViewById(R.id.post_name)).getText().toString());
        // A second click on the same button unfollows, and the label returns to "Follow".
        follow.performClick();
        await(() -> "Follow".equals(follow.getText().toString()));

        // A saved workout post becomes one of the user's own workouts, listed with them.
        posts.getChildAt(0).performClick();
        // Starting at 0 keeps the condition false until a count of exactly 1 has been read.
        AtomicReference<Long> own = new AtomicReference<>(0L);
        await(() -> {
            // Each poll issues a new count request and reads whatever the previous one delivered,
            // so the value seen may lag by one round.
            new WorkoutRepository(app).countWorkouts(count -> own.set((Long) count));
            return own.get() == 1;
        });

        posts.getChildAt(0).findViewById(R.id.report_button).performClick();
        Intent report = shadowOf(profile).getNextStartedActivity();
        // getLongExtra returns a long, so the cast makes both sides of assertEquals long; 0 is
        // returned when the extra is absent.
        assertEquals((long) author.id, report.getLongExtra("userId", 0));
        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        ((EditText) reportScreen.findViewById(R.id.descriptionInput)).setText("Copied from my channel");
        // Clicking stopButton on the report screen sends the typed description.
        reportScreen.findViewById(R.id.stopButton).performClick();
        String thanks = app.getString(R.string.thank_you_submitted_message);
        // The thank-you dialog appears only after the request completes, so the latest dialog is
        // polled, with null checks for the time before any dialog or message view exists.
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView message = shown == null ? null : shown.findViewById(android.R.id.message);
            return message != null && thanks.equals(message.getText().toString());
        });
        // Stops the backend started for this test.
        server.stop();
    }
}
