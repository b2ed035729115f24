/*
 * Entry screen that offers Google, Facebook and email sign-in, plus a skip button during
 * onboarding. The Google and Facebook flows each end with a User handed to performLogin, which
 * disables buttons and calls UserService.login. As on the email screen, users who have not
 * accepted terms see the TermsBottomSheet, and both paths reach socialLoginHelper.verifyAccount,
 * whose onVerified re-enables buttons and calls navigateAfterLogin. onActivityResult first feeds
 * every result to the Facebook CallbackManager, then handles the weight and email-login request
 * codes and passes any other code to GoogleSignInHelper. The onboarding and from_premium extras,
 * read in onCreate, control the back button, toolbar, skip button and where navigation ends.
 */
package com.ixvofen.exercisetimer.ui.Account;

import app.config.AnalyticsTracker;
import app.config.AppConstants;

import app.callback.FailureCallback;
import app.callback.SuccessCallback;

import app.fitness.User;

import api.AuthHelper;
import api.GoogleSignInHelper;
import api.UserService;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.facebook.FacebookException;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.weight.WeightActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.WebActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import java.util.Arrays;

public class LoginWelcomeActivity extends AppCompatActivity {
    UserService authManager;
    MaterialButton skipButton, facebookButton, emailLoginButton, googleButton, signInButton;
    TextView titleView, statusText, termsTextView;
    Toolbar toolbar;
    Context context;
    Activity activity;
    /**
     * Receives the results forwarded from onActivityResult so the Facebook callback registered in
     * onCreate fires.
     */
    CallbackManager facebookCallbackManager;
    AccountDeleter socialLoginHelper;
    GoogleSignInHelper googleLoginHelper;
    AnalyticsTracker analyticsLogger;
    final Handler handler = new Handler();
    /**
     * Same role as in LoginActivity: true while the slow-progress status loop should keep
     * rescheduling itself.
     */
    boolean loading = false;
    /**
     * When true, back presses are ignored, the toolbar is hidden and the skip button is shown.
     */
    boolean onboarding = false;
    boolean fromPremium = false;
    TermsBottomSheet loadingOverlay;

    static void resetLoadingState(LoginWelcomeActivity activity) {
        activity.enableButtons();
    }

    /**
     * Re-enables four of the buttons on the UI thread; googleButton is not touched here or in
     * performLogin.
     */
    private void enableButtons() {
        loading = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                facebookButton.setEnabled(true);
                signInButton.setEnabled(true);
                emailLoginButton.setEnabled(true);
                skipButton.setEnabled(true);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginWelcomeActivity.class);
        context.startActivity(intent);
    }
    public static void startForResult(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, LoginWelcomeActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * Only this starter sets the onboarding extra, and it uses startActivityForResult so the
     * caller is told when the screen closes.
     */
    public static void startForOnboarding(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, LoginWelcomeActivity.class);
        intent.putExtra("onboarding", true);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Sets from_premium, which makes navigateAfterLogin just finish; it starts without a request
     * code, so no result goes back.
     */
    public static void startFromPremium(Context context) {
        Intent intent = new Intent(context, LoginWelcomeActivity.class);
        intent.putExtra("from_premium", true);
        context.startActivity(intent);
    }

    public void navigateAfterLogin(){
        // For a premium caller this screen only closes, without calling setResult.
        if(fromPremium){
            finish();
            return;
        }
        if (UserService.hasWeight(context)) {
            //go to main menu
            Intent intent = new Intent(context, MainMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            //go to enter user weight screen
            analyticsLogger.logScreen("enter weight screen");
            // The 4946 result is handled in onActivityResult, which then opens premium.
            WeightActivity.startForResult(activity, 4946);
        }
    }

    public void hideLoadingOverlay() {
        loadingOverlay.expandSheet();
    }

    public void performLogin(User user) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.validating_details);
        facebookButton.setEnabled(false);
        signInButton.setEnabled(false);
        skipButton.setEnabled(false);
        // googleButton is left enabled while the login request runs.
        emailLoginButton.setEnabled(false);

        authManager.login(user, new FailureCallback<User>() {
            @Override
            public void onSuccess(User existingUser) {

                // Either branch ends at verifyAccount: directly, or after the user closes the
                // terms sheet.
                if (existingUser.acceptTerms) {
                    socialLoginHelper.verifyAccount();
                } else {
                    hideLoadingOverlay();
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
                // On failure the buttons come back so the user can pick another sign-in method.
                resetLoadingState(LoginWelcomeActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the activity result to the Facebook callback manager
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        // The Facebook result is forwarded before any request-code check, so Facebook's own
        // request code always reaches its CallbackManager.
        super.onActivityResult(requestCode, resultCode, data);
        // Weight screen result: premium is started with 16 and this screen closes whatever the
        // result code.
        if (requestCode == 4946) {
            //result from WeightActivity
            PremiumActivity.start(context, 16);
            finish();
        } else if (requestCode == 9565) {
            //result from email login activity
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            // Any other code is handed to the Google helper, including codes that also went to the
            // Facebook manager above.
            googleLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // During onboarding the back press is swallowed, so the user must sign in or use the skip
        // button.
        if(onboarding) {
            //block back button
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_welcome);

        context = this;
        activity = this;
        authManager = new UserService(this);
        //force portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        analyticsLogger = new AnalyticsTracker(this);

        if(getIntent().hasExtra("onboarding")){
            onboarding = getIntent().getBooleanExtra("onboarding",false);
        }
        if(getIntent().hasExtra("from_premium")){
            fromPremium = getIntent().getBooleanExtra("from_premium",false);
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

        if (onboarding) {
            // Hiding the toolbar during onboarding also removes its back navigation, which matches
            // the blocked back button.
            toolbar.setVisibility(View.GONE);
        }

        termsTextView = findViewById(R.id.terms_text_view);
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(context, "https://www.fitness-app.example/app/terms", getString(R.string.terms_of_sevice));
            }
        });

        titleView = findViewById(R.id.title_text);
        signInButton = findViewById(R.id.login_button);
        statusText = findViewById(R.id.status_text);
        emailLoginButton = findViewById(R.id.login_button);

        NestedScrollView sheet = findViewById(R.id.loading_sheet);
        loadingOverlay = new TermsBottomSheet(activity, sheet);
        loadingOverlay.setListener(new TermsBottomSheet.SheetDismissListener() {
            @Override
            public void onClosed() {
                socialLoginHelper.verifyAccount();
            }
        });

        emailLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes fromPremium on, so LoginActivity handles premium callers itself and
                // reports back under 9565.
                LoginActivity.start(activity, 9565,fromPremium);
            }
        });
        skipButton = findViewById(R.id.skip_button);

        //customize skip button
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip closes this screen with no result set, so a caller using startForOnboarding
                // gets the default canceled result.
                analyticsLogger.trackLoginLater();
                finish();
            }
        });
        // The skip button is visible only during onboarding.
        if (!onboarding) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }

        //Google sign-in
        googleLoginHelper = new GoogleSignInHelper(context, new GoogleSignInHelper.SignInListener() {
            @Override
            public void onSignedIn(User user) {
                performLogin(user);
            }
        });

        googleButton = findViewById(R.id.google_button);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleLoginHelper.startSignIn(activity);
                analyticsLogger.trackGoogleLogin();
            }
        });

        //setup button for Facebook login
        facebookButton = findViewById(R.id.facebook_button);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the public_profile and email permissions; the outcome comes back
                // through onActivityResult into facebookCallbackManager and then to the callback
                // registered below.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
                analyticsLogger.trackFacebookLogin();
            }
        });
        //facebook login setup
        facebookCallbackManager = CallbackManager.Factory.create();
        // Register callback for Facebook login
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                if (AppConstants.debugEnabled) {
                    System.out.println("login Cancel");
                }
            }

            @Override
            public void onError(FacebookException exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
                if (AppConstants.debugEnabled) {
                    System.out.println("login Error");
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile id is read from the current access token only for the debug print.
                String profileid = AccessToken.getCurrentAccessToken().getUserId();
                if (AppConstants.debugEnabled) {
                    System.out.println("login Success: " + profileid);
                }

                // fetchFacebookUser supplies a User that then follows the same performLogin path
                // as Google sign-in; only a success callback is given.
                AuthHelper.fetchFacebookUser(new SuccessCallback<User>() {
                    @Override
                    public void onSuccess(User success) {
                        performLogin(success);
                    }
                });
            }
        });

        // onVerified ignores its success flag: on every call it stops the loading state and
        // navigates.
        socialLoginHelper = new AccountDeleter(this.getApplication(), activity, new AccountDeleter.DeletionResultListener() {
            @Override
            public void onVerified(boolean success) {
                resetLoadingState(LoginWelcomeActivity.this);
                navigateAfterLogin();
            }

            // Shows the finished message, then after 5 s swaps in the waiting message and every 10
            // s appends a dot (15 s one dot, 25 s two) until loading becomes false.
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
                        // Comparing with the resource string tells the first tick apart from the
                        // later dot-appending ones.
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
