/*
 * Lets the user find a coach by invite code and join them, or open the coach website. The join
 * button upper-cases the entered code and asks JoinCoachViewModel to look it up. A found coach is
 * shown in a confirmation dialog with their photo, and confirming calls viewModel.join. On
 * onJoined the screen closes and CoachOnboardingActivity opens, so joining leads straight into the
 * onboarding form, while errors appear in an error dialog. onCreate sets the listener before
 * calling loadSession.
 */
package com.ixvofen.exercisetimer.ui.coach.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.dialogs.ConfirmDialog;
import dialogs.DialogHelper;
import app.fitness.CoachProfile;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.WebActivity;

public class JoinCoachActivity extends AppCompatActivity {
    Activity activity;
    Context context;
    JoinCoachViewModel viewModel;

    EditText codeInput;
    MaterialButton joinButton, websiteButton;

    public static void start(Context context) {
        Intent myIntent = new Intent(context, JoinCoachActivity.class);
        context.startActivity(myIntent);
    }

    /**
     * Prefers any installed app that handles ACTION_VIEW for the url. When resolveActivity returns
     * null no such app exists, and the page opens in WebActivity instead, so the link still works
     * without a browser.
     */
    public void openUrl(String url) {
        if (activity == null) {
            return;
        }

        // Open the website link
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        if (i.resolveActivity(getPackageManager()) != null) {
            // An installed app can open the url
            startActivity(i);
        } else {
            //start the webview
            WebActivity.start(activity, url, getString(R.string.coach_website));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_join);
        context = this;
        activity = this;

        viewModel = new ViewModelProvider(this).get(JoinCoachViewModel.class);

        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("");

        // Setup the UI
        codeInput = findViewById(R.id.code);
        joinButton = findViewById(R.id.join_via_code_btn);
        websiteButton = findViewById(R.id.find_on_website);

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lookup the coach via the entered code
                String coachCode = codeInput.getText().toString();
                // An empty field sends no request. The code is upper-cased first, so "ab12" and
                // "AB12" look up the same code, and that upper-cased value is also what join later
                // sends.
                if (coachCode.length() > 0) {
                    viewModel.lookupCoach(coachCode.toUpperCase());
                }
            }
        });

        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://www.sample-app.example/coach");
            }
        });


        // Setup the viewmodel listener
        viewModel.setListener(new JoinCoachViewModel.JoinCoachListener() {
            // Nothing is joined until the user confirms. join sends the code stored by the latest
            // lookupCoach, so a new lookup before confirming replaces it.
            @Override
            public void onCoachFound(CoachProfile coach) {
                // Ask the user to confirm the coach
                ConfirmDialog.showWithPhoto(context,
                        getString(R.string.coach_connect_question_title, coach.getDisplayName()),
                        getString(R.string.coach_connect_question_message, coach.getDisplayName()),
                        getString(R.string.coach_connect_question_confirm),
                        getString(R.string.cancel),
                        R.drawable.ic_account, coach.photoUrl, new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object caller) {
                                viewModel.join();
                            }

                            @Override
                            public void onCancel(Object caller) {

                            }

                            @Override
                            public void onDismiss(Object caller) {

                            }
                        }
                );
            }

            // finish runs before starting CoachOnboardingActivity, so going back from the form
            // does not return to this code entry screen.
            @Override
            public void onJoined() {
                finish();
                CoachOnboardingActivity.start(context);
            }

            @Override
            public void onError(String error) {
                DialogHelper.showError(context, error);
            }
        });

        // Runs after the listener is set and loads the coach state held in the view model.
        viewModel.loadSession();
    }
}
