package com.ixvofen.exercisetimer.ui.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.sync.PlanRepository;

import com.ixvofen.exercisetimer.MyRoomDatabase;
import com.ixvofen.exercisetimer.R;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A stored plan opens with its workouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanActivityTest {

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
    public void opensWithItsWorkouts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrainingPlan plan = new TrainingPlan();
        plan.setName("Strength");
        plan.workouts.add(workout("Day A"));
        plan.workouts.add(workout("Day B"));
        AtomicReference<Long> planId = new AtomicReference<>();
        new PlanRepository(app).savePlan(plan, id -> planId.set((Long) id));
        await(() -> planId.get() != null);

        Intent intent = new Intent(app, PlanActivity.class).putExtra(PlanActivity.EXTRA_PLAN_ID, planId.get());
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        await(() -> activity.planViewModel.getPlan() != null);
        assertEquals(2, activity.planViewModel.getPlan().workouts.size());
        assertTrue(activity.planViewModel.isPlanLocked());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() >= 2);
    }
}
