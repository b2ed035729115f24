/*
 * Runs an export end to end under Robolectric. A workout with a group is stored, its overview
 * screen is opened, and the export menu item is clicked. The intent that the overview starts is
 * replayed to build the export screen, and the test waits for the PDF to appear in the app's files
 * directory. It then checks the file's header, a page object and the drawn text of the workout and
 * exercise names.
 */
package com.ixvofen.exercisetimer.ui.PrintWorkout;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.sync.RepositoriesTest;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Exporting a saved workout with a group from its overview's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportWorkoutPDFActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void overviewMenuWritesTheWorkoutAsPdfNamedAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the callback lambda store the generated id, since a lambda may
        // only capture effectively final locals.
        Long[] id = new Long[1];
        new WorkoutRepository(app).insertWorkout(RepositoriesTest.workoutWithGroup(), saved -> id[0] = (Long) saved);
        // The insert completes asynchronously, so the overview must not be built until the id has
        // arrived.
        await(() -> id[0] != null);

        WorkoutActivity overview = Robolectric.buildActivity(WorkoutActivity.class,
                new Intent(app, WorkoutActivity.class).putExtra("workout_id", id[0])).setup().get();
        // Robolectric's clickMenuItem returns whether the menu item was handled, so a missing or
        // unhandled export item fails here.
        assertTrue(shadowOf(overview).clickMenuItem(R.id.action_export_pdf));
        // The intent the overview started is consumed from its queue and used to build the export
        // screen.
        Intent intent = shadowOf(overview).getNextStartedActivity();
        ExportWorkoutPDFActivity screen = Robolectric.buildActivity(ExportWorkoutPDFActivity.class, intent).setup().get();
        // The expected file name is the workout name from the fixture plus ".pdf", in the export
        // screen's own files directory.
        File pdf = new File(screen.getFilesDir(), "Morning.pdf");
        await(pdf::exists);

        // ISO-8859-1 maps every byte to exactly one character, so binary PDF content decodes
        // without loss and the markers can be searched as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("/Type /Page "));
        assertTrue(text.contains("(Morning) Tj"));
        assertTrue(text.contains("(Push-ups) Tj"));
    }
}
