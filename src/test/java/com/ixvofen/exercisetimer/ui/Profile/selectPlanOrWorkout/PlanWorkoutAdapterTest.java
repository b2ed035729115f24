/*
 * Checks that a row bound first to one plan and then to another of difficulty 1 ends with no
 * difficulty icon, which is how RecyclerView reuses a holder.
 */
package com.ixvofen.exercisetimer.ui.Profile.selectPlanOrWorkout;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.TrainingPlan;

import com.ixvofen.exercisetimer.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plan picker's rows, as the list recycles them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanWorkoutAdapterTest {

    /** A row rebound to a plan of a difficulty with no icon drops the previous plan's icon. */
    @Test
    public void recycledRowKeepsNoOtherPlansDifficultyIcon() {
        Application app = RuntimeEnvironment.getApplication();
        TrainingPlan easy = new TrainingPlan();
        TrainingPlan intermediate = new TrainingPlan();
        // The first plan keeps the default difficulty, while this one is set to 1.
        intermediate.difficulty = 1;
        // The second constructor argument is passed as null.
        PlanWorkoutAdapter adapter = new PlanWorkoutAdapter(app, null);
        adapter.showWorkouts(Arrays.asList(easy, intermediate));
        // A single holder is created with row 0's view type, with a FrameLayout as the parent to
        // inflate into.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // Binding the same holder again to position 1 mirrors a recycled row getting new data.
        adapter.onBindViewHolder(row, 1);
        // A null drawable proves the first bind's icon was not left on the reused view.
        assertNull(((ImageView) row.itemView.findViewById(R.id.difficultyIcon)).getDrawable());
    }
}
