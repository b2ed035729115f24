package com.ixvofen.exercisetimer.ui.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.PlanRepository;
import app.ui.planexercises.ExerciseListAdapter;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A stored plan opens with its workouts, as the plan screen's view model and list show them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanViewModelTest {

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

    static Workout workout(String name) {
        Workout workout = new Workout();
        workout.setName(name);
        return workout;
    }

    @Test
    public void storedPlanOpensWithItsWorkouts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrainingPlan plan = new TrainingPlan();
        plan.setName("Strength");
        plan.workouts.add(workout("Day A"));
        plan.workouts.add(workout("Day B"));
        AtomicReference<Long> planId = new AtomicReference<>();
        new PlanRepository(app).savePlan(plan, id -> planId.set((Long) id));
        await(() -> planId.get() != null);

        PlanViewModel viewModel = new PlanViewModel(app);
        AtomicReference<TrainingPlan> loaded = new AtomicReference<>();
        viewModel.listener = new PlanViewModel.PlanCallback() {
            @Override
            public void onPlanLoaded(TrainingPlan p) {
                loaded.set(p);
            }

            @Override
            public void onPlanError(boolean expected, String error, boolean finishActivity) {
            }
        };
        viewModel.loadPlanById(planId.get());
        await(() -> loaded.get() != null);

        assertEquals("Strength", loaded.get().getName());
        assertTrue(viewModel.isPlanLocked());
        ExerciseListAdapter list = new ExerciseListAdapter(app, null, viewModel);
        assertEquals(2, list.getDataCount());
        assertEquals("Day A", list.getExercise(0).getName());
        assertEquals("Day B", list.getExercise(1).getName());
    }
}
