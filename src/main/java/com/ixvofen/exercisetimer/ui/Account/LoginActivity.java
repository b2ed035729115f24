/*
 * Handles email-and-password sign-in and routes the user onward. The login button runs
 * validateForm and then performLogin, which disables the three buttons and calls
 * UserService.login. On success, a user who has not accepted terms gets the TermsBottomSheet
 * expanded, and closing it calls socialLoginHelper.verifyAccount; a user who has accepted goes
 * straight to verifyAccount. The AccountDeleter listener's onVerified re-enables the buttons and
 * calls navigateAfterLogin. That method returns RESULT_OK to a premium caller, opens the main menu
 * when a weight is stored, or otherwise starts WeightActivity.
 */
package com.ixvofen.exercisetimer.ui.Account;

import app.config.AnalyticsTracker;
import app.config.AppConstants;

import app.callback.FailureCallback;

import app.fitness.User;

import api.AuthHelper;
import api.UserService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.weight.WeightActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

public class LoginActivity extends AppCompatActivity {
    UserService authManager;
    TextInputLayout emailInput, passwordInput;
    MaterialButton loginButton, forgetPasswordButton, createAccountButton;
    TextView titleView, statusText;
    Toolbar toolbar;
    Context context;
    Activity activity;
    /**
     * Used as named; its verifyAccount call leads to the onVerified and onFinished callbacks built
     * in onCreate, and onDestroy calls its cancel.
     */
    AccountDeleter socialLoginHelper;
    AnalyticsTracker analyticsLogger;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to that
     * thread's looper, where the status ticks then run.
     */
    final Handler handler = new Handler();
    /**
     * True while the delayed status-message loop should keep going; enableButtons and onDestroy
     * set it false, which makes the next posted tick return without rescheduling.
     */
    boolean loading = false;
    /**
     * Read from the from_premium extra in onCreate; decides whether navigateAfterLogin only
     * returns a result instead of routing.
     */
    boolean fromPremium = false;
    TermsBottomSheet loadingOverlay;


    /**
     * Static wrapper that callbacks use to stop the status loop and re-enable the buttons.
     */
    static void resetLoadingState(LoginActivity activity) {
        activity.enableButtons();
    }

    private void enableButtons() {
        loading = false;
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so callers on any thread can use enableButtons.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginButton.setEnabled(true);
                createAccountButton.setEnabled(true);
                forgetPasswordButton.setEnabled(true);
            }
        });
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The extra is added only when fromPremium is true, and onCreate treats a missing extra as
     * false; the caller gets the outcome under RequestCode.
     */
    public static void start(Activity activity, int RequestCode, boolean fromPremium) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (fromPremium) {
            intent.putExtra("from_premium", true);
        }
        activity.startActivityForResult(intent, RequestCode);
    }

    public void navigateAfterLogin() {
        if (fromPremium) {
            // A premium caller only needs to know that login succeeded, so the screen returns
            // RESULT_OK and closes without routing.
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (UserService.hasWeight(context)) {
            //go to main menu
            Intent intent = new Intent(context, MainMenuActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and everything below it, so
            // back from the main menu does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            //go to enter user weight screen
            analyticsLogger.logScreen("enter weight screen");
            // onActivityResult matches 4946 to open PremiumActivity once the weight screen
            // returns.
            WeightActivity.startForResult(activity, 4946);
        }
    }


    /**
     * Expands the TermsBottomSheet so the user can accept terms; the close listener set in
     * onCreate then continues with verifyAccount.
     */
    public void hideLoadingOverlay() {
        loadingOverlay.expandSheet();
    }

    /**
     * The buttons are disabled here and re-enabled only through resetLoadingState, either on
     * failure or in onVerified, so the buttons cannot start a second login while one is pending.
     */
    public void performLogin(User user) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.validating_details);
        loginButton.setEnabled(false);
        createAccountButton.setEnabled(false);
        forgetPasswordButton.setEnabled(false);

        authManager.login(user, new FailureCallback<User>() {
            @Override
            public void onSuccess(User existingUser) {

                // Either branch ends at verifyAccount; a user without accepted terms just passes
                // through the sheet first.
                if (!existingUser.acceptTerms) {
                    hideLoadingOverlay();
                } else {
                    socialLoginHelper.verifyAccount();
                }
            }

            @Override
            public void onFailure(String error) {
                if (error != null) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_LONG).show();
                }
                statusText.setVisibility(View.GONE);
                // Failure is the only path besides onVerified that turns the buttons back on.
                resetLoadingState(LoginActivity.this);
            }
        });
    }

    /**
     * Validates the user's input and displays an error if it is not valid.
     */
    public boolean validateForm() {
        String email = emailInput.getEditText().getText().toString();
        String password = passwordInput.getEditText().getText().toString();

        passwordInput.setError("");
        emailInput.setError("");
        if (!isValidEmail(email)) {
            emailInput.setError(getString(R.string.invalid_email));
            return false;
        }
        if (!(password.length() >= 8 && password.length() <= 25)) {
            passwordInput.setError(getString(R.string.password_requirement));
            return false;
        }

        return true;
    }

    //receive results from other activities
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4946 is the code navigateAfterLogin used for WeightActivity. Whatever its result code,
        // premium is started with 16 and RESULT_OK is returned before this screen closes.
        if (requestCode == 4946) {
            //result from WeightActivity
            PremiumActivity.start(context, 16);
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 9872) {
            if (resultCode == RESULT_OK) {
                navigateAfterLogin();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        activity = this;
        authManager = new UserService(this);
        //force portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        analyticsLogger = new AnalyticsTracker(this);

        // With the hasExtra check, fromPremium stays false unless the caller explicitly sent the
        // extra.
        if (getIntent().hasExtra("from_premium")) {
            fromPremium = getIntent().getBooleanExtra("from_premium", false);
        }

        //setup toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = findViewById(R.id.title_text);
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);
        loginButton = findViewById(R.id.login_button);
        forgetPasswordButton = findViewById(R.id.forget_password_button);
        statusText = findViewById(R.id.status_text);
        createAccountButton = findViewById(R.id.create_account_button);

        NestedScrollView sheet = findViewById(R.id.loading_sheet);
        // The listener reads socialLoginHelper only when the sheet closes, after onCreate has
        // assigned that field further down.
        loadingOverlay = new TermsBottomSheet(activity, sheet);
        loadingOverlay.setListener(new TermsBottomSheet.SheetDismissListener() {
            @Override
            public void onClosed() {
                socialLoginHelper.verifyAccount();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    User user = new User();
                    user.email = emailInput.getEditText().getText().toString();
                    user.phone = passwordInput.getEditText().getText().toString();
                    performLogin(user);
                }
            }
        });

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result for 9872 is handled in onActivityResult.
                CreateAccountActivity.launch(activity, 9872);
                analyticsLogger.trackCreateAccount();
            }
        });

        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPasswordActivity.start(context);
                analyticsLogger.trackForgotPassword();
            }
        });

        // onVerified ignores its success flag: on every call it stops the loading state and
        // navigates.
        socialLoginHelper = new AccountDeleter(this.getApplication(), activity, new AccountDeleter.DeletionResultListener() {
            @Override
            public void onVerified(boolean success) {
                resetLoadingState(LoginActivity.this);
                navigateAfterLogin();
            }

            // Shows the finished message, then after 5 s swaps in the waiting message and every 10
            // s after that appends a dot. At 5 s the text becomes the waiting string, at 15 s it
            // gains one dot and at 25 s two, until loading turns false.
            @Override
            public void onFinished() {
                statusText.setText(R.string.inteted_finished);

                //prepare message to display if this takes too long
                loading = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            return;
                        }
                        // Comparing against the resource string tells the first tick apart from
                        // later ones, which only append dots.
                        if (statusText.getText().equals(getString(R.string.inteted_finished))) {
                            statusText.setText(R.string.inteted_finished_waiting);
                        } else {
                            statusText.setText(statusText.getText() + ".");
                        }
                        handler.postDelayed(this, 10000);
                    }
                }, 5000);
            }
        });

        if (AppConstants.debugEnabled) {
            // Debug information is logged only when AppConstants.debugEnabled is set.
            AuthHelper.logDebugInfo(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the helper and clearing loading means a pending status tick returns without
        // posting again after the activity is gone.
        socialLoginHelper.cancel();
        loading = false;
    }
}
