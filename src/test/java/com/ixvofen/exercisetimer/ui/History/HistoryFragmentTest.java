/*
 * Exercises the launcher's History tab and the builder behind its chart. One test saves a finished
 * session through the history repository so the tab has content. It then drives the exercises card
 * from the paywall dialog to the exercises screen once premium is stored. Another test checks a
 * stat tab's caption, and the last checks how many days the chart builder spans with and without
 * data.
 */
package com.ixvofen.exercisetimer.ui.History;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.ChartDataBuilder;
import app.model.workout.WorkoutSession;
import app.prefs.AppPreferences;
import app.sync.WorkoutHistoryRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivityTest;
import com.ixvofen.exercisetimer.ui.History.exercises.HistoryExercisesActivity;

import com.github.mikephil.charting.data.BarEntry;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** History's exercises card: the paywall for an unpaid user, the exercises screen once premium; its chart's days. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void exercisesCardAsksForPremiumThenOpensTheExercises() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutSession session = new WorkoutSession();
        session.dateDone = System.currentTimeMillis();
        session.durationDone = 600;
        AtomicReference<Object> savedId = new AtomicReference<>();
        // The repository reports the new id through a callback. Waiting for it means the session
        // is stored before History loads.
        new WorkoutHistoryRepository(app).addWorkout(session, savedId::set);
        await(() -> savedId.get() != null);
        MainMenuActivity launcher = MainMenuActivityTest.onTab(app, R.id.nav_history);
        await(() -> launcher.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // Drains queued main-thread work so the card has been laid out and has a real height to
        // measure.
        shadowOf(Looper.getMainLooper()).idle();
        View card = launcher.findViewById(R.id.exercisesCard);
        // The card must be at least 48 dp tall, converted to pixels as 48 × the display density.
        assertTrue(card.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);

        // Without premium, the click opens the paywall dialog, whose message must be the first
        // entry of paywall_messages.
        card.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getResources().getStringArray(R.array.paywall_messages)[0], message.getText().toString());

        // Once premium is stored, the same card starts HistoryExercisesActivity instead of showing
        // the paywall.
        new AppPreferences(app).setPremium(true);
        card.performClick();
        assertEquals(HistoryExercisesActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stat tab titles the chart with its own metric, as its caption reads. */
    @Test
    public void statTabTitlesTheChartWithItsMetric() throws Exception {
        MainMenuActivity launcher = MainMenuActivityTest.onTab(RuntimeEnvironment.getApplication(), R.id.nav_history);
        // Selecting the calories tab sets the caption label to that metric's name.
        launcher.findViewById(R.id.calories_tab).performClick();
        assertEquals("Calories", ((TextView) launcher.findViewById(R.id.options_selected_label)).getText().toString());
    }

    /** The history chart's days reach back to the oldest session's day, and only a week with none. */
    @Test
    public void chartDaysReachTheOldestSessionOrAWeek() {
        ChartDataBuilder daily = new ChartDataBuilder(0);
        // getDataSet is called before the count is read. With no values added, the builder still
        // spans 7 days.
        daily.getDataSet();
        assertEquals(7, daily.getEntryCount());

        Calendar twentyDaysAgo = Calendar.getInstance();
        twentyDaysAgo.add(Calendar.DATE, -20);
        // One millisecond later than exactly twenty days ago, so the value falls just after that
        // instant rather than on it.
        twentyDaysAgo.add(Calendar.MILLISECOND, 1);
        daily.addValue(twentyDaysAgo.getTimeInMillis(), 5f);
        // The value lands in the first bar, so the days now begin at that session's day rather
        // than a week back.
        assertEquals(5f, ((BarEntry) daily.getDataSet().get(0)).getY(), 0);
    }
}
