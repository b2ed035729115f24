/*
 * Exercises the settings screen and its import and export round trip. The first test checks that
 * the expected preference keys exist, reads the version summary and follows the workout settings
 * entry to its activity. The second stores one workout, exports it through the import and export
 * dialog, and captures the shared file Uri from the chooser intent. It then feeds that Uri back as
 * the result of the import picker and expects a second workout of the same name.
 */
package com.ixvofen.exercisetimer.ui.Settings;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.preference.Preference;

import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvofen.exercisetimer.TestSupport;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void listsTheSettingsAndOpensTheWorkoutOptions() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings fragment is taken as the first fragment the activity's fragment manager
        // holds.
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // Each key is passed as the assertion message, so a failure names the missing preference.
        for (String key : new String[]{"pref_profile", "pref_privacy", "pref_workout_settings", "pref_import_export", "pref_version"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // The version entry's summary must read exactly "7.078".
        assertEquals("7.078", fragment.findPreference("pref_version").getSummary().toString());

        Preference workout = fragment.findPreference("pref_workout_settings");
        workout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the component class name of the started intent is compared.
        assertEquals(WorkoutSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exportedWorkoutsImportAgainAsCopies() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutRepository workouts = new WorkoutRepository(app);
        Workout workout = new Workout();
        workout.setName("Morning");
        Long[] id = new Long[1];
        // The insert runs asynchronously, and the id array is filled by its callback.
        workouts.insertWorkout(workout, saved -> id[0] = (Long) saved);
        await(() -> id[0] != null);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("pref_import_export").performClick();
        // Clicking the import and export preference shows a MaterialDialog, taken as the latest
        // shown dialog.
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing index 1 in the option list starts the export, as the toast awaited next shows.
        options.onItemSelected(options, new View(activity), 1, options.getItems().get(1), false);
        await(() -> "Exported 1 workouts.".equals(ShadowToast.getTextOfLatestToast()));
        // Intent.createChooser wraps the share intent in EXTRA_INTENT, so the real share intent is
        // unwrapped from the started chooser.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The exported file is shared as the EXTRA_STREAM Uri.
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);

        fragment.findPreference("pref_import_export").performClick();
        options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing index 0 starts the import, which opens a picker for a result.
        options.onItemSelected(options, new View(activity), 0, options.getItems().get(0), false);
        // The picker's result is answered with RESULT_OK and the exported Uri, so the import reads
        // the file just written.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(file));
        await(() -> "Imported 1 workouts.".equals(ShadowToast.getTextOfLatestToast()));
        List<?>[] all = new List<?>[1];
        workouts.loadWorkouts(true, loaded -> all[0] = (List<?>) loaded);
        await(() -> all[0] != null);
        // Two workouts remain, the original and the imported one, so an import adds copies instead
        // of replacing what is stored.
        assertEquals(2, all[0].size());
        // The second listed workout carries the original's name.
        assertEquals("Morning", ((Workout) all[0].get(1)).getName());
    }
}
