/*
 * Checks that a folder screen lists a workout moved into it. A folder row with a fixed id is
 * written straight into the Room database off the main thread. A workout is then inserted and
 * moved into that folder through the repository, each step awaited through its callback. The
 * screen is opened with the folder id extra, and the test waits for the adapter, the view model's
 * list and the toolbar title.
 */
package com.ixvofen.exercisetimer.ui.folder;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.fitness.Folder;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.MyRoomDatabase;
import com.ixvofen.exercisetimer.TestSupport;

import java.util.Arrays;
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
public class FolderActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void openedFolderListsTheWorkoutMovedIntoIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Folder folder = new Folder();
        // The id 7 is reused for the move and for the intent extra.
        folder.id = 7;
        folder.name = "Legs";
        AtomicReference<Object> done = new AtomicReference<>();
        // Room refuses queries on the main thread by default, so the insert runs on its own
        // thread; the wait relies on insertAll's result being non-null.
        new Thread(() -> done.set(MyRoomDatabase.getDatabase(app).folderDao().insertAll(Arrays.asList(folder)))).start();
        await(() -> done.get() != null);
        WorkoutRepository workouts = new WorkoutRepository(app);
        Workout workout = new Workout();
        workout.setName("Squats");
        // The workout is marked visible before it is inserted.
        workout.isVisible = true;
        AtomicReference<Object> id = new AtomicReference<>();
        workouts.insertWorkout(workout, id::set);
        await(() -> id.get() != null);
        AtomicReference<Object> moved = new AtomicReference<>();
        // Moves the new workout into folder 7; the callback's value marks completion.
        workouts.moveWorkoutToFolder((Long) id.get(), 7L, moved::set);
        await(() -> moved.get() != null);

        // As HomeFragment opens it: FolderActivity.startForFolder puts the id in "folder_server_id".
        Intent intent = new Intent(app, FolderActivity.class).putExtra("folder_server_id", 7L);
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();

        // The adapter fills asynchronously after the screen is set up.
        await(() -> activity.folderAdapter.getDataCount() == 1);
        assertEquals("Squats", activity.viewModel.getWorkouts().getValue().get(0).getName());
        // String.valueOf turns a null title into "null", so the check can run before any title is
        // set.
        await(() -> "Legs".equals(String.valueOf(activity.toolbar.getTitle())));
    }
}
