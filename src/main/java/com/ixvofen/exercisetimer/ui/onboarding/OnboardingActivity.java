/*
 * Runs the first-run screen: both buttons end in finishOnboarding, the only place that sets the
 * onboarding flag, and the login route reaches it through onActivityResult once login returns.
 */
package com.ixvofen.exercisetimer.ui.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPreferences;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;

/**
 * First-run welcome. Sign in opens the login screen in onboarding mode; either way onboarding is
 * then marked done and the launcher opens again.
 */
public class OnboardingActivity extends AppCompatActivity {
    /**
     * Request code of the login screen; onActivityResult ignores results carrying any other code.
     */
    static final int REQUEST_LOGIN = 7001;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OnboardingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnboarding();
            }
        });
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginWelcomeActivity.startForOnboarding(OnboardingActivity.this, REQUEST_LOGIN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so backing out of login or cancelling it still ends
        // onboarding.
        if (requestCode == REQUEST_LOGIN) {
            finishOnboarding();
        }
    }

    void finishOnboarding() {
        // The flag is written before the launcher starts, so it is already set when the launcher
        // is created.
        AppPreferences.setOnboardingDone(this, true);
        startActivity(new Intent(this, MainMenuActivity.class));
        // Finishing removes this screen from the back stack, so Back from the launcher does not
        // return here.
        finish();
    }
}
