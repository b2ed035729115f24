/*
 * Tests shared workout links and backend sync for a launcher that has run once, holds three sample
 * workouts, and has a registered user. Setup starts the backend and reaches that state, and each
 * test stops the server afterwards. ownWorkouts counts the workouts in the local database through
 * the repository. sync runs one full SyncManager sync after letting any sync the launcher began
 * finish first. Clearing statics and deleting the database stand in for installing the same
 * account again.
 */
package com.ixvofen.exercisetimer.ui;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest.call;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import api.UserService;
import api.WorkoutShareService;

import app.drasalia.SyncManager;
import app.fitness.User;
import app.home.HomeFragment;
import app.home.MainViewModel;
import app.model.workout.Workout;
import app.prefs.AppPreferences;
import app.sync.WorkoutRepository;

import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The launcher after the first run, with its sample workouts and a signed-in user: shared links and sync. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuLinkAndSyncTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    /**
     * The Robolectric application shared by setup, the helpers and the tests.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setup and stopped after each test.
     */
    BackendServer server;

    @Before
    public void installWithSamplesAndSignUp() throws Exception {
        server = TestSupport.startBackend();
        // The first start hands over to onboarding; the next one adds the samples.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        AppPreferences.setOnboardingDone(app, true);
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Waits until home shows the three samples, so they exist locally before the user
        // registers.
        await(() -> ((HomeFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).workoutAdapter.getDataCount() == 3);
        User user = new User();
        user.email = "sam@example.com";
        user.phone = "secret12";
        // Registers this user through UserService against the local backend.
        call(done -> new UserService(app).register(user, done));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    long ownWorkouts() throws InterruptedException {
        AtomicReference<Long> count = new AtomicReference<>();
        // The repository reports the count as an Object, which is cast to Long.
        new WorkoutRepository(app).countWorkouts(counted -> count.set((Long) counted));
        await(() -> count.get() != null);
        return count.get();
    }

    /** A sync of its own: one the launcher started ends first, and this one ends with its last answer. */
    void sync() throws InterruptedException {
        SyncManager manager = SyncManager.getInstance(app);
        // Waiting for outstanding requests first lets a sync the launcher started end before this
        // one begins.
        TestSupport.awaitRequests();
        manager.sync();
        // Polls until this sync leaves STATE_RUNNING, waits for its remaining requests, then
        // requires STATE_SUCCESS.
        await(() -> manager.state != SyncManager.STATE_RUNNING);
        TestSupport.awaitRequests();
        assertEquals(SyncManager.STATE_SUCCESS, manager.state);
    }

    @Test
    public void sharedWorkoutLinkKeptWithYesIsListedBesideTheOwnWorkouts() throws Exception {
        Workout shared = new Workout();
        shared.setName("Friend's circuit");
        String shareId = (String) call(done -> new WorkoutShareService(app).createShareUrl(shared, done));
        // A link carrying the share id in the shared-workouts path; the manifest must route it to
        // the launcher.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://workouts.example/workouts/shared/" + shareId));
        assertEquals(MainMenuActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(MainMenuActivity.class, link).setup();
        // Opening the launcher with the link shows a MaterialDialog asking whether to open the
        // workout.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.open_workout_title), dialog.getTitleView().getText().toString());
        // Until the user answers, only the three samples are stored.
        assertEquals(3, ownWorkouts());
        // Choosing yes keeps the shared workout, so home then lists four.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        await(() -> ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).workoutAdapter.getDataCount() == 4);
        // The launcher also syncs as it starts for a signed-in user: it ends before the test does.
        await(() -> SyncManager.getInstance(app).state != SyncManager.STATE_RUNNING);
    }

    @Test
    public void twoSyncsKeepTheThreeSamplesOnTheServer() throws Exception {
        // Two syncs in a row must not duplicate the samples: three workouts remain locally.
        sync();
        sync();
        assertEquals(3, ownWorkouts());
        // A second install of the same account gets what the server holds.
        TestSupport.resetStatics();
        app.deleteDatabase("exercisetimer.db");
        sync();
        assertEquals(3, ownWorkouts());
    }

    @Test
    public void workoutDeletedAfterASyncIsGoneFromTheServerAndStaysGone() throws Exception {
        sync();
        // Home's swipe or menu delete: MainViewModel.deleteRemote with the row's local id.
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        HomeFragment home = (HomeFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        await(() -> home.workoutAdapter.getDataCount() == 3);
        await(() -> SyncManager.getInstance(app).state != SyncManager.STATE_RUNNING);
        MainViewModel homeModel = new ViewModelProvider(launcher).get(MainViewModel.class);
        // Deletes the first remote row, passing its startTime as the id.
        homeModel.deleteRemote(homeModel.getRemoteLive().getValue().get(0).startTime);
        // Home drops to two workouts.
        await(() -> home.workoutAdapter.getDataCount() == 2);

        // A later sync must not bring the deleted workout back, and a reinstall restores only two
        // from the server.
        sync();
        assertEquals(2, ownWorkouts());
        TestSupport.resetStatics();
        app.deleteDatabase("exercisetimer.db");
        sync();
        assertEquals(2, ownWorkouts());
    }
}
