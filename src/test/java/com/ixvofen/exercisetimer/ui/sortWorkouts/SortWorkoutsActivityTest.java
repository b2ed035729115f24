package com.ixvofen.exercisetimer.ui.sortWorkouts;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.TestSupport;

import java.util.List;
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
public class SortWorkoutsActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void draggedWorkoutKeepsItsPlaceInTheHomeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutRepository workouts = new WorkoutRepository(app);
        for (String name : new String[]{"A", "B", "C"}) {
            Workout workout = new Workout();
            workout.setName(name);
            workout.isVisible = true;
            AtomicReference<Object> id = new AtomicReference<>();
            workouts.insertWorkout(workout, id::set);
            await(() -> id.get() != null);
        }

        // As HomeFragment opens it (SortWorkoutsActivity.start): no folder extra.
        SortWorkoutsActivity activity = Robolectric.buildActivity(SortWorkoutsActivity.class,
                new Intent(app, SortWorkoutsActivity.class)).setup().get();
        await(() -> activity.adapter.getDataCount() == 3);
        // Dragging A to the bottom moves it one row at a time.
        activity.adapter.onItemMove(0, 1);
        activity.adapter.onItemMove(1, 2);
        activity.onBackPressed();

        // The home list observes the workouts in no folder (MainViewModel).
        LiveData<List<Workout>> home = workouts.observeWorkout(null);
        AtomicReference<String> order = new AtomicReference<>("");
        home.observeForever(list -> {
            StringBuilder names = new StringBuilder();
            for (Workout w : list) names.append(w.getName());
            order.set(names.toString());
        });
        await(() -> "BCA".equals(order.get()));
        assertEquals("BCA", order.get());
    }
}
