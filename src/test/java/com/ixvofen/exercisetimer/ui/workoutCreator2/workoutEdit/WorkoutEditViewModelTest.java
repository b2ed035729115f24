/*
 * Checks, under Robolectric with a plain Application, that the workout editor's model turns
 * template item 4 into one saved group with 3 laps and 2 child steps. A new workout is started
 * first, and each step is followed by await on the state it should produce, so the test reads
 * currentWorkout only once that state is visible.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.model.workout.Exercise;

import com.ixvofen.exercisetimer.TestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The workout editor's model: the repeat template adds a group with its steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutEditViewModelTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void repeatTemplateSavesAGroupWithItsTwoSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutEditViewModel viewModel = new WorkoutEditViewModel(app);
        viewModel.startNewWorkout();
        await(() -> viewModel.currentWorkout() != null);

        AtomicReference<Long> groupId = new AtomicReference<>();
        // The callback hands back the created group's id. An AtomicReference holds it because the
        // lambda can only capture effectively final locals and may run on another thread.
        viewModel.addTemplateItem(4, id -> groupId.set(id));
        // Both conditions are needed: having the id alone does not prove that the workout's
        // exercise list already holds the new entry.
        await(() -> groupId.get() != null && viewModel.currentWorkout().exercises.size() == 1);

        Exercise group = (Exercise) viewModel.currentWorkout().exercises.get(0);
        assertTrue(group.isGroup);
        // The template gives the group 3 laps and exactly 2 child steps.
        assertEquals(3, group.laps);
        assertEquals(2, group.children.size());
    }
}
