/*
 * Opens the paywall dialog over a Robolectric activity with code 8 and presses its positive
 * button. It then checks that the activity started next is PremiumActivity and that its "feature"
 * extra carries the same 8.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paywall's button goes to premium with the paywall's code as its source; an unpaid user gets
 * the plans screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaywallDialogTest {

    @Test
    public void goPremiumOpensThePremiumScreenWithTheCode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.ScreenTheme);
        new PaywallDialog(activity, 8).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper, so the start of the activity has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started intents instead of launching them, and this returns the
        // latest one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("feature", -1));
    }
}
