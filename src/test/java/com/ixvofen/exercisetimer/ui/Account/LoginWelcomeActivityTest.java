/*
 * Walks a new install's sign-in against the local backend. An account is registered and then
 * signed out locally. The onboarding, welcome and e-mail login screens are each built from the
 * intent the previous one started. The first-login terms sheet is accepted, and the weight screen
 * that follows gets a typed value. signUp is shared with the profile editor tests as a way to get
 * a signed-in account.
 */
package com.ixvofen.exercisetimer.ui.Account;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.Account.weight.WeightActivity;
import com.ixvofen.exercisetimer.ui.onboarding.OnboardingActivity;

import api.UserService;

import app.callback.FailureCallback;
import app.fitness.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Signing in as a new install does: onboarding's sign-in button, then the e-mail login. */
@RunWith(RobolectricTestRunner.class)
public class LoginWelcomeActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    /** Registers an account on the backend replacement; it stays signed in. */
    static void signUp(Application app, String email, String password) throws InterruptedException {
        User account = new User();
        account.email = email;
        // The password is carried in the phone field of the User passed to register.
        account.phone = password;
        // Both callbacks are empty; success is detected by polling for the stored API key instead.
        new UserService(app).register(account, new FailureCallback() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        // Registration completes asynchronously, so the main looper is run until the key is saved;
        // await fails the test after about 500 rounds.
        await(() -> UserService.hasApiKey(app));
    }

    @Test
    public void onboardingSignInLogsInByEmailAndAsksForTheWeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestSupport.startBackend();
        signUp(app, "ann@example.com", "secret12");
        // clearUser signs out only locally; the account stays on the server for the login below.
        new UserService(app).clearUser();
        // A request the sign-up started, answered 401 once signed out, would sign out the login below.
        TestSupport.awaitBackgroundTasks();

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.login_button).performClick();
        Intent welcomeIntent = shadowOf(onboarding).getNextStartedActivity();
        LoginWelcomeActivity welcome = Robolectric.buildActivity(LoginWelcomeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.login_button).performClick();
        // Each screen only records the activity it starts, so the next one is built by hand from
        // that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        ((TextInputLayout) login.findViewById(R.id.email_input)).getEditText().setText("ann@example.com");
        ((TextInputLayout) login.findViewById(R.id.password_input)).getEditText().setText("secret12");
        login.findViewById(R.id.login_button).performClick();

        // A first login accepts the terms on the sheet it opens; then the weight screen is next.
        BottomSheetBehavior<View> terms = BottomSheetBehavior.from(login.findViewById(R.id.loading_sheet));
        // The sheet opens once the login reply arrives, so its state is polled instead of checked
        // at once.
        await(() -> terms.getState() == BottomSheetBehavior.STATE_EXPANDED);
        ((CheckBox) login.findViewById(R.id.terms_consent)).setChecked(true);
        login.findViewById(R.id.accept_button).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent weighing = shadowOf(login).getNextStartedActivity();
        assertEquals(WeightActivity.class.getName(), weighing.getComponent().getClassName());
        // The consent checkbox must have been saved into the stored user's acceptTerms.
        assertTrue(UserService.loadUser(app).acceptTerms);

        // A weight typed over the selected one takes its place.
        EditText weight = Robolectric.buildActivity(WeightActivity.class, weighing).setup().get().findViewById(R.id.textWeight);
        weight.setText("70");
        // Replacing characters 0 to 2 of "70" with "8" acts like typing over a selected value; the
        // field must then hold only "8".
        weight.getText().replace(0, 2, "8");
        assertEquals("8", weight.getText().toString());
        server.stop();
    }
}
