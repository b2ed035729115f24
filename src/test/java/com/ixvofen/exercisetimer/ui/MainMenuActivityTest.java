/*
 * Drives the main launcher under Robolectric and provides helpers that other tests reuse. The
 * tests cover several flows: a first launch handing over to onboarding, then home with sample
 * workouts; each bottom-navigation tab's fragment; a folder created from home reaching the
 * backend; the Workouts tab listing a foldered workout; and Discover's ad row with padded plan
 * data. The helpers onTab, into, newFolder and signedUp set up a returning user, capture callback
 * results, fill the folder dialog, and start a backend with a registered account. A caller that
 * starts a server must stop it.
 */
package com.ixvofen.exercisetimer.ui;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import api.FolderService;
import api.UserService;

import app.callback.FailureCallback;
import app.fitness.Folder;
import app.home.HomeFragment;
import app.home.ItemAdapter;
import app.model.workout.Workout;
import app.more.MoreFragment;
import app.prefs.AppPreferences;
import app.suggested.SuggestedFragment;
import app.sync.WorkoutRepository;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.Activity.ActivityActivity;
import com.ixvofen.exercisetimer.ui.History.HistoryFragment;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest;
import com.ixvofen.exercisetimer.ui.onboarding.OnboardingActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import workouts.WorkoutsFragment;

/**
 * The launcher: onboarding first on a fresh install, then the home tab with the samples; the tabs; a
 * new folder from home's + menu; the Workouts tab lists workouts in folders too; Discover's ad row.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void freshInstallOnboardsThenShowsTheSampleWorkoutsAndOpensOne() throws Exception {
        MainMenuActivity first = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // With no onboarding recorded, the first launch starts OnboardingActivity.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // The start button sends the user back to the launcher.
        onboarding.findViewById(R.id.start_button).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());

        // A second launch now shows HomeFragment in the frame layout.
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertTrue(launcher.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        RecyclerView list = launcher.findViewById(R.id.workout_listView);
        HomeFragment home = (HomeFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // A new install gets sample set 2 (addSampleWorkouts(2)): three workouts.
        await(() -> home.workoutAdapter.getDataCount() == 3);

        // A tap on a workout opens its overview, whose start button starts the timer.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080 by 1920 before position 0 is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent overview = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), overview.getComponent().getClassName());
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, overview).setup().get();
        workout.findViewById(R.id.start_button).performClick();
        Intent timer = shadowOf(workout).getNextStartedActivity();
        assertEquals(ActivityActivity.class.getName(), timer.getComponent().getClassName());
        // The timer must receive the overview's workout id. The defaults -1 and -2 differ, so a
        // missing extra on either side fails.
        assertEquals(overview.getLongExtra("workout_id", -1), timer.getLongExtra("key_workout_id", -2));
    }

    @Test
    public void eachBottomNavTabOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the preference version current and onboarding done skips the hand-over to
        // onboarding.
        AppPreferences.setPrefVersionCurrent(app);
        AppPreferences.setOnboardingDone(app, true);
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        BottomNavigationView nav = launcher.findViewById(R.id.bottom_nav);
        // tabs and screens are parallel arrays: tab i must show fragment i. Home comes last, so it
        // is reached by switching back to it, not only as the start screen.
        int[] tabs = {R.id.nav_workouts, R.id.nav_suggested, R.id.nav_history, R.id.nav_more, R.id.nav_home};
        Class<?>[] screens = {WorkoutsFragment.class, SuggestedFragment.class, HistoryFragment.class, MoreFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // Idling the main looper lets the new tab's fragment transaction run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(launcher.getSupportFragmentManager().findFragmentById(R.id.frameLayout)));
        }
    }

    /** A returning user's launcher, opened on the bottom navigation's tab. */
    public static MainMenuActivity onTab(Application app, int tab) {
        // Same setup as a returning user, so there is no onboarding redirect. The tab is then
        // selected and pending main-thread work is run before the launcher is returned.
        AppPreferences.setPrefVersionCurrent(app);
        AppPreferences.setOnboardingDone(app, true);
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ((BottomNavigationView) launcher.findViewById(R.id.bottom_nav)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** A callback that keeps the result; failures leave it unset. */
    static <T> FailureCallback<T> into(AtomicReference<T> result) {
        // onSuccess stores the value. onFailure does nothing, so a polling caller keeps waiting
        // and can send the request again.
        return new FailureCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(String message) {
            }
        };
    }

    /** Types the name into home's new-folder dialog and saves it. */
    static void newFolder(MainMenuActivity launcher, String name) {
        launcher.findViewById(R.id.folderFab).performClick();
        // The folder button opens a dialog, and the latest dialog is that one, so its input and
        // save button are looked up there.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.txt_folder_name_input)).getEditText().setText(name);
        dialog.findViewById(R.id.btn_folder_save).performClick();
    }

    /** Starts the backend replacement, registers a user through the app and marks onboarding done. */
    public static BackendServer signedUp(Application app, String email) throws Exception {
        // The caller owns the returned server and must stop it.
        BackendServer server = TestSupport.startBackend();
        ChatActivityTest.account(new UserService(app), email);
        AppPreferences.setPrefVersionCurrent(app);
        AppPreferences.setOnboardingDone(app, true);
        return server;
    }

    @Test
    public void newFolderFromHomeReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = signedUp(app, "fay@example.com");
        new AppPreferences(app).setPremium(true); // folders are premium
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        // An empty name is saved as it is (home lists it under a placeholder), then a real one.
        newFolder(launcher, "");
        newFolder(launcher, "Legs");
        // Polls the server. Each pass that does not yet see two folders sends another getFolders
        // request, whose result fills onServer later.
        AtomicReference<List<Folder>> onServer = new AtomicReference<>();
        await(() -> {
            if (onServer.get() != null && onServer.get().size() == 2)
                return true;
            new FolderService(app).getFolders(into(onServer));
            return false;
        });
        // The second folder listed is the one named Legs, created after the empty-named one.
        assertEquals("Legs", onServer.get().get(1).name);
        server.stop();
    }

    @Test
    public void workoutsTabListsAWorkoutInAFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Workout workout = new Workout();
        // A workout tied to a folder id, stored locally before the tab opens.
        workout.folderId = 7L;
        AtomicReference<Object> id = new AtomicReference<>();
        new WorkoutRepository(app).insertWorkout(workout, id::set);
        await(() -> id.get() != null);
        MainMenuActivity launcher = onTab(app, R.id.nav_workouts);
        RecyclerView list = launcher.findViewById(R.id.list);
        // The Workouts tab's adapter must count that one workout.
        await(() -> ((ItemAdapter) list.getAdapter()).getDataCount() == 1);
    }

    /** An unpaid user's plans list holds the ad row (with its upgrade button) at position 3. */
    @Test
    public void discoverWithFourPlanSectionsShowsItsAdRow() throws Exception {
        // Builds a backend data set with at least four featured plan sections by copying the
        // default data into a temporary directory.
        Path dir = Files.createTempDirectory("backend");
        Path defaults = Paths.get(BackendServer.DEFAULT_DATA);
        Map<String, Object> data = BackendServer.Json.obj(BackendServer.Json.parse(
                new String(Files.readAllBytes(defaults), StandardCharsets.UTF_8)));
        List<Object> sections = BackendServer.Json.list(data.get("featured_plans"));
        while (sections.size() < 4) sections.add(sections.get(0));
        Files.write(dir.resolve("data.json"), BackendServer.Json.write(data).getBytes(StandardCharsets.UTF_8));
        // The image file is copied beside the new data file, matching where the defaults keep it.
        Files.copy(defaults.resolveSibling("exercise.jpg"), dir.resolve("exercise.jpg"));
        BackendServer server = TestSupport.startBackend(dir.resolve("data.json").toString());
        Application app = RuntimeEnvironment.getApplication();
        MainMenuActivity launcher = onTab(app, R.id.nav_suggested);
        RecyclerView list = launcher.findViewById(R.id.listMain);
        // Waits for at least five items, so position 3 exists with rows after it.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        // Scrolling brings position 3 on screen so its view holder is bound and can be inspected.
        list.scrollToPosition(3);
        await(() -> list.findViewHolderForAdapterPosition(3) != null);
        // For an unpaid user, row 3 contains the upgrade button.
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.button_upgrade) != null);
        server.stop();
    }
}
