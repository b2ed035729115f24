package com.ixvofen.exercisetimer.ui.History;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.workout.WorkoutSession;
import app.sync.WorkoutHistoryRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.History.HistoryLatestActivity.HistoryLatestActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The history list shows a finished workout saved through the history repository. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryLatestActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void listsASavedSession() throws Exception {
        WorkoutSession session = new WorkoutSession();
        session.setName("Evening run");
        session.dateDone = System.currentTimeMillis();
        session.durationDone = 1200;
        AtomicReference<Object> savedId = new AtomicReference<>();
        new WorkoutHistoryRepository(RuntimeEnvironment.getApplication()).updateWorkout(session, savedId::set);
        await(() -> savedId.get() != null);

        HistoryLatestActivity activity = Robolectric.buildActivity(HistoryLatestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.text_name);
        assertEquals("Evening run", name.getText().toString());
    }
}
