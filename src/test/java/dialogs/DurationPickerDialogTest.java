/*
 * Shows the duration picker over a Robolectric activity with 75 seconds and checks that it splits
 * them into minute and second wheels, 1 and 15. The test then turns the wheels to 2 and 5, presses
 * the positive button and expects the listener to receive 2 × 60 + 5 = 125 seconds. The wheels are
 * found by walking the dialog's view tree, so their order in the list follows their order in the
 * layout.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvofen.exercisetimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The exercise editor opens this dialog with its duration and stores the seconds it gets back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationPickerDialogTest {

    @Test
    public void minutesAndSecondsWheelsGiveSecondsToTheEditor() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the dialog is built, so the dialog is inflated with the app's
        // style.
        activity.setTheme(R.style.ScreenTheme);
        // A one-element array lets the lambda write the result; -1 shows that the listener was
        // never called.
        int[] received = {-1};
        new DurationPickerDialog(activity, seconds -> received[0] = seconds, 75, 0).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);

        assertEquals(1, wheels.get(0).getValue());
        assertEquals(15, wheels.get(1).getValue());
        wheels.get(0).setValue(2);
        wheels.get(1).setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click may post its work to the main looper, and idling runs it before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(125, received[0]);
    }

    /**
     * Walks the tree depth-first and appends pickers in layout order. NumberPicker is itself a
     * ViewGroup, so it is tested first: this adds it as one wheel instead of descending into its
     * inner views.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
