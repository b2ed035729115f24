/*
 * Opens the plan screen in two ways. A plan saved through the repository opens by its id with both
 * workouts and reports itself locked. A featured plan opened by slug against a local backend shows
 * the paywall title when subscribing. Once the premium flag is stored, a second tap gets past the
 * paywall and the plan becomes locked.
 */
package com.ixvofen.exercisetimer.ui.plans;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.TrainingPlan;
import app.prefs.AppPreferences;
import app.model.workout.Workout;
import app.sync.PlanRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** A stored plan opens with its workouts; an elite featured plan is premium. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    /**
     * Builds an unsaved workout carrying only a name.
     */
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
        // savePlan saves the plan with its two workouts and reports the new id through the
        // callback.
        new PlanRepository(app).savePlan(plan, id -> planId.set((Long) id));
        await(() -> planId.get() != null);

        Intent intent = new Intent(app, PlanActivity.class).putExtra(PlanActivity.EXTRA_PLAN_ID, planId.get());
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        // The plan loads asynchronously, so nothing is asserted until the view model holds it.
        await(() -> activity.planViewModel.getPlan() != null);
        assertEquals(2, activity.planViewModel.getPlan().workouts.size());
        // A plan loaded from local storage reports isPlanLocked as true.
        assertTrue(activity.planViewModel.isPlanLocked());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // At least two rows are expected, which allows for rows beyond the two workouts.
        await(() -> list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void eliteFeaturedPlanAsksAnUnpaidUserForPremiumUntilTheFlagIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestSupport.startBackend();
        // The plan is fetched by slug from the backend, not by a stored id.
        Intent intent = new Intent(app, PlanActivity.class).putExtra(PlanActivity.EXTRA_PLAN_SLUG, "beginner-full-body");
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        await(() -> activity.planViewModel.getPlan() != null);

        activity.findViewById(R.id.subscribe_button).performClick();
        // Without the premium flag the tap shows a dialog whose alertTitle view carries the
        // paywall title.
        Dialog paywall = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.paywall_title), ((TextView) paywall.findViewById(R.id.alertTitle)).getText().toString());
        // Dismissing the paywall closes it before the premium flag is stored.
        paywall.dismiss();

        // With the premium flag stored, the same tap gets past the paywall.
        new AppPreferences(app).setPremium(true);
        activity.findViewById(R.id.subscribe_button).performClick();
        // past the paywall: the plan is saved as the user's and the screen reloads it
        await(() -> activity.planViewModel.isPlanLocked());
        // Stops the backend started for this test.
        server.stop();
    }
}
