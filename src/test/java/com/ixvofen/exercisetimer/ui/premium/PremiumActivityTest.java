package com.ixvofen.exercisetimer.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void storeUnreachableLeavesTheScreenUnpaidAndBuyingAsksForLogin() {
        // The app is opened at its launcher first (past onboarding), which starts Branch's session
        // and the billing client as on a device.
        AppPreferences.setPrefVersionCurrent(RuntimeEnvironment.getApplication());
        AppPreferences.setOnboardingDone(RuntimeEnvironment.getApplication(), true);
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumActivity.class).putExtra("feature", 3);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // No prices came from the store: no "Loading" is left up, the price views stay empty and
        // the screen stays open.
        assertFalse(activity.loadingView.dialog.isShowing());
        assertEquals("", ((TextView) activity.findViewById(R.id.yearly_price_text)).getText().toString());
        assertEquals(activity.getString(R.string.premium_continue), activity.purchaseButton.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.hasTrialParticipated(activity));

        // Buying the selected (yearly) plan without an account opens the login screen.
        activity.purchaseButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginWelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
