/*
 * Checks the history screens against sessions stored through WorkoutHistoryRepository. The first
 * test saves a named session and expects the latest-history list to show exactly one row with that
 * name. The second opens the history editor for a saved session by its id and lets the duration
 * pickers settle by drawing frames. It then changes only the note, saves, and reads the session
 * back to confirm the note changed while the duration did not.
 */
package com.ixvofen.exercisetimer.ui.History;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.Resource;
import app.model.workout.WorkoutSession;
import app.sync.WorkoutHistoryRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.History.HistoryLatestActivity.HistoryLatestActivity;
import com.ixvofen.exercisetimer.ui.History.HistoryWorkoutEdit.HistoryWorkoutEditActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The history list shows a finished workout saved through the history repository; its editor keeps it. */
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
        new WorkoutHistoryRepository(RuntimeEnvironment.getApplication()).addWorkout(session, savedId::set);
        // addWorkout reports the new id through a callback. Waiting for it means the session is
        // stored before the activity queries it.
        await(() -> savedId.get() != null);

        HistoryLatestActivity activity = Robolectric.buildActivity(HistoryLatestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both counts are required: the adapter can hold the row before the RecyclerView has laid
        // out a child view to read from.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.text_name);
        assertEquals("Evening run", name.getText().toString());
    }

    /** The duration pickers measure their digits, so this one draws with real fonts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noteOnlyEditKeepsTheDuration() throws Exception {
        WorkoutSession session = new WorkoutSession();
        session.dateDone = System.currentTimeMillis();
        // 18 is the value the final assertion expects to get back unchanged.
        session.durationDone = 18;
        session.note = "Short";
        WorkoutHistoryRepository repository = new WorkoutHistoryRepository(RuntimeEnvironment.getApplication());
        AtomicReference<Object> savedId = new AtomicReference<>();
        repository.addWorkout(session, savedId::set);
        await(() -> savedId.get() != null);

        // The editor looks up the session by the id passed under key_history_workout_id. The
        // repository hands that id back as a Long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryWorkoutEditActivity.class)
                .putExtra("key_history_workout_id", (Long) savedId.get());
        HistoryWorkoutEditActivity activity = Robolectric.buildActivity(HistoryWorkoutEditActivity.class, intent).setup().get();
        // The editor's note is edited through the view with id name_field.
        EditText note = activity.findViewById(R.id.name_field);
        // The field shows the stored note only once the session has loaded into the editor.
        await(() -> note.getText().toString().equals("Short"));
        // a second of frames, as the screen shows them, lets the pickers scroll to the stored time
        View screen = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view gives the draw calls a real canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance the main looper by about 960 ms, drawing after every
        // step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        note.setText("Felt good");
        activity.findViewById(R.id.btn_save).performClick();
        // Saving finishes the activity; the test waits until it is finishing before reading the
        // session back.
        await(activity::isFinishing);

        AtomicReference<Object> stored = new AtomicReference<>();
        repository.getLatestWorkout((Long) savedId.get(), stored::set);
        await(() -> stored.get() != null);
        // The callback delivers a Resource whose data field holds the stored session.
        WorkoutSession saved = ((Resource<WorkoutSession>) stored.get()).data;
        assertEquals("Felt good", saved.note);
        // The duration must still be 18, so saving a note change must not alter it.
        assertEquals(18, saved.durationDone);
    }
}
