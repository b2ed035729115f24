package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.model.workout.Exercise;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The workout editor's model: the repeat template adds a group with its steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutEditViewModelTest {

    /** Runs the main looper until the condition holds; repositories answer from worker threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void closeDatabase() {
        if (MyRoomDatabase.instance != null) {
            MyRoomDatabase.instance.close();
            MyRoomDatabase.instance = null;
        }
    }

    @Test
    public void repeatTemplateSavesAGroupWithItsTwoSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutEditViewModel viewModel = new WorkoutEditViewModel(app);
        viewModel.startNewWorkout();
        await(() -> viewModel.currentWorkout() != null);

        AtomicReference<Long> groupId = new AtomicReference<>();
        viewModel.addTemplateItem(4, id -> groupId.set(id));
        await(() -> groupId.get() != null && viewModel.currentWorkout().exercises.size() == 1);

        Exercise group = (Exercise) viewModel.currentWorkout().exercises.get(0);
        assertTrue(group.isGroup);
        assertEquals(3, group.laps);
        assertEquals(2, group.children.size());
    }
}
