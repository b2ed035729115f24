/*
 * Checks that AppPreferences stores the preference version and the onboarding flag in the app's
 * default preferences file and reads them back.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    @Test
    public void launcherFlagsAreStoredInThePreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        // A new install: version 0 and onboarding still to do.
        assertEquals(0, AppPreferences.getPrefVersion(context));
        assertFalse(AppPreferences.isOnboardingDone(context));

        AppPreferences.setPrefVersionCurrent(context);
        AppPreferences.setOnboardingDone(context, true);

        // Read back from the file itself, as a new process would.
        android.content.SharedPreferences file =
                context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // prefVersion and onboardingDone are the keys written into the package-name "_preferences"
        // file, and under any other key the reads would come back as the defaults 0 and false.
        assertEquals(AppPreferences.PREF_VERSION, file.getInt("prefVersion", 0));
        assertTrue(file.getBoolean("onboardingDone", false));
        // setPrefVersionCurrent stores PREF_VERSION, which this test expects to be 700.
        assertEquals(700, AppPreferences.getPrefVersion(context));
        assertTrue(AppPreferences.isOnboardingDone(context));
    }
}
