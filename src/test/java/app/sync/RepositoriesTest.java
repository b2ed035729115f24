/*
 * Checks WorkoutRepository, PlanRepository, FolderManager and WorkoutHistoryRepository by saving
 * through them and reading back. The await helper hands a callback to one call, then alternately
 * drains the main looper and sleeps until an answer arrives, because the repositories post results
 * to the main thread. exercise and workoutWithGroup build the shared data, which SyncManagerTest
 * also imports. The folder tests seed or empty the folder table on a plain thread, and one test
 * signs up with a BackendServer so the folders load from it.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.callback.SuccessCallback;
import app.core.Resource;
import app.core.Status2;
import app.fitness.Folder;
import app.fitness.WorkoutStats;
import app.model.workout.Exercise;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.model.workout.WorkoutSession;

import com.ixvofen.exercisetimer.MyRoomDatabase;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.MainMenuActivityTest;
import com.ixvofen.exercisetimer.ui.coach.chat.ChatActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** The repositories as the screens call them: work runs in the background, answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoriesTest {

    /**
     * Tries up to 500 rounds of 10 ms, about five seconds, then returns whatever arrived, which is
     * null if nothing did; the unchecked cast means a wrong type fails only where the caller
     * assigns it.
     */
    static <T> T await(Consumer<SuccessCallback> call) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(answer::set);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            // Callbacks posted to the main looper run only when it is idled here, so this is where
            // the answer gets set.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (T) answer.get();
    }

    public static Exercise exercise(String name, int duration) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.duration = duration;
        return exercise;
    }

    /** Warm-up 30 s, then push-ups 40 s and rest 20 s as a group of 3 laps, then stretch 60 s. */
    public static Workout workoutWithGroup() {
        Exercise group = exercise("Circuit", 0);
        group.isGroup = true;
        group.laps = 3;
        group.children = new ArrayList<>(Arrays.asList(exercise("Push-ups", 40), exercise("Rest", 20)));
        Workout workout = new Workout();
        workout.setName("Morning");
        workout.isVisible = true;
        // The workout's 2 laps are kept apart from the group's 3, and the first test checks both
        // survive storage.
        workout.laps = 2;
        workout.exercises = new ArrayList<>(Arrays.asList(exercise("Warm-up", 30), group, exercise("Stretch", 60)));
        return workout;
    }

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void workoutWithGroupKeepsOrderLapsAndDurations() throws Exception {
        WorkoutRepository workouts = new WorkoutRepository(RuntimeEnvironment.getApplication());
        // insertWorkout answers with the new id, which the read below loads by.
        Long id = await(done -> workouts.insertWorkout(workoutWithGroup(), done));

        Workout read = await(done -> workouts.getWorkoutAsync(id, true, done));
        assertEquals(2, read.laps);
        List<Exercise> exercises = read.exercises;
        assertEquals(3, exercises.size());
        assertEquals("Warm-up", exercises.get(0).getName());
        assertEquals(30, exercises.get(0).duration);
        Exercise group = exercises.get(1);
        assertEquals(3, group.laps);
        assertEquals(2, group.children.size());
        assertEquals("Push-ups", group.children.get(0).getName());
        assertEquals(40, group.children.get(0).duration);
        assertEquals(20, group.children.get(1).duration);
        assertEquals("Stretch", exercises.get(2).getName());
    }

    @Test
    public void planKeepsItsWorkouts() throws Exception {
        PlanRepository plans = new PlanRepository(RuntimeEnvironment.getApplication());
        TrainingPlan plan = new TrainingPlan();
        plan.setName("Four weeks");
        plan.days = 28;
        // Two copies of the same workout, so the read must keep both and the second must keep its
        // three exercises.
        plan.workouts = new ArrayList<>(Arrays.asList(workoutWithGroup(), workoutWithGroup()));
        Long id = await(done -> plans.savePlan(plan, done));

        TrainingPlan read = await(done -> plans.findPlan(id, true, true, done));
        assertEquals("Four weeks", read.getName());
        assertEquals(28, read.days);
        assertEquals(2, read.workouts.size());
        assertEquals(3, read.workouts.get(1).exercises.size());
    }

    @Test
    public void workoutMovedIntoAFolderIsListedThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A folder as the folder service delivered it before (the service is unreachable here).
        Folder folder = new Folder();
        // Id 7 is what the move and both loads below refer to.
        folder.id = 7;
        folder.name = "Legs";
        MyRoomDatabase db = MyRoomDatabase.getDatabase(app);
        // The DAO insert runs on its own thread and reports through done, so await can wait on it
        // like a repository call.
        await(done -> new Thread(() -> done.onSuccess(db.folderDao().insertAll(Arrays.asList(folder)))).start());
        WorkoutRepository workouts = new WorkoutRepository(app);
        Long workoutId = await(done -> workouts.insertWorkout(workoutWithGroup(), done));

        await(done -> workouts.moveWorkoutToFolder(workoutId, 7L, done));
        Resource<Folder> loaded = await(done -> new FolderManager(app).loadFolder(7L, done));
        assertEquals("Legs", loaded.data.name);
        List<Workout> inFolder = await(done -> workouts.loadWorkoutsByFolder(7L, done));
        assertEquals(1, inFolder.size());
        assertEquals("Morning", inFolder.get(0).getName());
    }

    @Test
    public void folderLoadSucceedsWithTheServersFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signedUp gives back the running server, and this test stops it itself at the end.
        BackendServer server = MainMenuActivityTest.signedUp(app, "ida@example.com");
        FolderManager folders = new FolderManager(app);
        for (String name : new String[]{"Legs", "Arms"}) {
            ChatActivityTest.call(done -> folders.pushFolder(new Folder(name, null), done));
        }
        // Both folders are pushed first, and pending background work settles before the local
        // table is emptied.
        TestSupport.awaitBackgroundTasks();
        // This phone's table is emptied, as on a second install; the load refills it from the server.
        MyRoomDatabase db = MyRoomDatabase.getDatabase(app);
        await(done -> new Thread(() -> {
            db.folderDao().deleteAll();
            done.onSuccess(true);
        }).start());

        AtomicReference<Resource<List<Folder>>> success = new AtomicReference<>();
        // Answers with any status other than SUCCESS are ignored, so the wait ends on the load
        // that carries the folders.
        folders.loadFolders(loaded -> {
            if (loaded.status == Status2.SUCCESS) success.set(loaded);
        });
        TestSupport.await(() -> success.get() != null);
        // Both pushed folders come back although the local table was emptied.
        assertEquals(2, success.get().data.size());
        server.stop();
    }

    @Test
    public void historySessionCountsInTheTotals() throws Exception {
        WorkoutHistoryRepository history = new WorkoutHistoryRepository(RuntimeEnvironment.getApplication());
        WorkoutSession session = new WorkoutSession();
        session.dateDone = System.currentTimeMillis();
        session.durationDone = 600;
        session.caloriesBurnt = 80;
        session.breakDuration = 60;
        await(done -> history.addWorkout(session, done));

        // Without an account the totals come from the local history.
        Resource<WorkoutStats> week = await(done -> history.getStatsForPeriod(false, 7 * 24 * 3600 * 1000L, done));
        // With one session each total equals its fields: 1 workout, 600 duration, 80 calories, 60
        // break.
        assertEquals(1, week.data.workouts);
        assertEquals(600, week.data.duration);
        assertEquals(80, week.data.caloriesBurnt);
        assertEquals(60, week.data.breakDuration);
    }
}
