package com.ixvofen.exercisetimer.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import api.UserService;

import com.ixvofen.exercisetimer.MyRoomDatabase;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /**
     * A new process: no database, API key or view model factory (lifecycle 2.3 keeps the first
     * Application in a static field) left by tests run before.
     */
    @Before
    @After
    public void resetStatics() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        if (MyRoomDatabase.instance != null) {
            MyRoomDatabase.instance.close();
            MyRoomDatabase.instance = null;
        }
        UserService.apiKeyCache = null;
    }

    @Test
    public void storeUnreachableLeavesTheScreenUnpaidAndBuyingAsksForLogin() {
        // The app is opened at its launcher first, which starts Branch's session as on a device.
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumActivity.class).putExtra("feature", 3);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // No prices came from the store: the price views stay empty and the screen stays open.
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
