/*
 * Checks that SyncManager carries workouts, plans and history to the BackendServer and back to a
 * device whose database was deleted. The test saves a workout with a nested group, a history
 * session and a plan before any account exists, registers through UserService, and syncs. It then
 * resets static state and deletes the database to act as a second install that keeps the stored
 * login, syncs again, and reads everything back through the repositories. The sync helper waits on
 * a SyncListener for success or failure and then clears it.
 */
package app.drasalia;

import static app.sync.RepositoriesTest.exercise;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import api.UserService;
import app.callback.FailureCallback;
import app.core.Resource;
import app.fitness.User;
import app.model.workout.BaseEntity;
import app.model.workout.Exercise;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.model.workout.WorkoutSession;
import app.sync.PlanRepository;
import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** SyncManager as the home screen starts it, against the backend replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncManagerTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, this one server carries the data from the first device's
        // sync to the second's.
        server = TestSupport.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs a sync as the screens do (listener, then sync) and gives its final state. */
    static Object sync(Application app) throws InterruptedException {
        // Ends up holding STATE_SUCCESS or a "!"-prefixed failure message, and other states are
        // ignored so the wait ends only on a final result.
        AtomicReference<Object> state = new AtomicReference<>();
        SyncManager manager = SyncManager.getInstance(app);
        manager.setListener(new SyncManager.SyncListener() {
            @Override
            public void onSyncResult(boolean hasNewData) {
            }

            @Override
            public void onStateChanged(int status) {
                if (status == SyncManager.STATE_SUCCESS) state.set(status);
            }

            @Override
            public void onFailure(String message) {
                state.set("!" + message);
            }
        });
        // The listener is set before sync starts so no state change of this run is missed.
        manager.sync();
        TestSupport.await(() -> state.get() != null);
        // Cleared so the singleton does not keep reporting to this test's listener on the next
        // sync.
        manager.clearListener();
        return state.get();
    }

    @Test
    public void workoutsAndHistoryComeBackOnASecondDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Made before signing in, so both stay local until the sync sends them.
        Exercise group = exercise("Circuit", 0);
        group.isGroup = true;
        group.laps = 3;
        group.children = new ArrayList<>(Arrays.asList(exercise("Push-ups", 40), exercise("Rest", 20)));
        Workout workout = new Workout();
        workout.setName("Morning");
        workout.isVisible = true;
        workout.exercises = new ArrayList<>(Arrays.asList(exercise("Warm-up", 30), group));
        AtomicReference<Object> saved = new AtomicReference<>();
        new WorkoutRepository(app).insertWorkout(workout, saved::set);
        WorkoutSession session = new WorkoutSession();
        session.setName("Morning");
        session.dateDone = System.currentTimeMillis();
        session.durationDone = 600;
        new WorkoutHistoryRepository(app).addWorkout(session, saved::set);
        TestSupport.await(() -> saved.get() != null);
        // A plan too: plans sync beside workouts and must not come back as workouts.
        TrainingPlan plan = new TrainingPlan();
        plan.setName("Four weeks");
        // Emptied first so the wait below ends on the plan save's own answer and not on an earlier
        // one.
        saved.set(null);
        new PlanRepository(app).savePlan(plan, saved::set);
        TestSupport.await(() -> saved.get() != null);

        User user = new User();
        user.email = "sync@example.com";
        user.phone = "secret1";
        AtomicReference<String> registered = new AtomicReference<>();
        new UserService(app).register(user, new FailureCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                registered.set("ok");
            }

            @Override
            public void onFailure(String msg) {
                registered.set(msg);
            }
        });
        // The first sync runs only after registration has answered, and only when that answer was
        // "ok".
        TestSupport.await(() -> registered.get() != null);
        assertEquals("ok", registered.get());
        assertEquals(SyncManager.STATE_SUCCESS, sync(app));

        // The second device: the same login (kept in the preferences), an empty database.
        TestSupport.resetStatics();
        app.deleteDatabase("exercisetimer.db");
        assertEquals(SyncManager.STATE_SUCCESS, sync(app));

        AtomicReference<List<BaseEntity>> workouts = new AtomicReference<>();
        new WorkoutRepository(app).getAllWorkouts(list -> workouts.set((List<BaseEntity>) list));
        TestSupport.await(() -> workouts.get() != null);
        // Exactly one workout is expected: the plan synced alongside it must not appear in this
        // list.
        assertEquals(1, workouts.get().size());
        AtomicReference<Workout> back = new AtomicReference<>();
        // The list entry's startTime is the key getWorkoutAsync loads the full workout by.
        new WorkoutRepository(app).getWorkoutAsync(workouts.get().get(0).startTime, true, w -> back.set((Workout) w));
        TestSupport.await(() -> back.get() != null);
        assertEquals("Morning", back.get().getName());
        // Two top-level exercises, Warm-up and Circuit, plus the group's two children show the
        // nested tree survived the round trip.
        assertEquals(2, back.get().exercises.size());
        assertEquals(2, ((Exercise) back.get().exercises.get(1)).children.size());
        AtomicReference<List<TrainingPlan>> plans = new AtomicReference<>();
        new PlanRepository(app).loadAllPlans(list -> plans.set((List<TrainingPlan>) list));
        TestSupport.await(() -> plans.get() != null);
        assertEquals(1, plans.get().size());
        assertEquals("Four weeks", plans.get().get(0).getName());

        // The history screen's first page brings the session from the server.
        AtomicReference<List> page = new AtomicReference<>();
        // Answers with null or empty data are passed over, so the wait ends on the first page
        // holding sessions, which after the wipe can only have come from the server.
        new WorkoutHistoryRepository(app).fetchWorkouts(0, 20, (result, pos, start) -> {
            List data = ((Resource<List>) result).data;
            if (data != null && !data.isEmpty()) page.set(data);
        });
        TestSupport.await(() -> page.get() != null);
        // 600 is the durationDone of the session saved before the first sync.
        assertEquals(600, ((WorkoutSession) page.get().get(0)).durationDone);
    }
}
