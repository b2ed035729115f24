/*
 * Collects a free-text report about a user, optionally tied to a post, and submits it through
 * ReportViewModel. start() sends users without an API key to the login welcome screen; otherwise
 * it passes the ids and a description as Intent extras. onCreate reads those extras back into the
 * view model and the description label. submitReport validates the text, shows a loading dialog
 * and disables the button, and the listener set in onCreate undoes both when the view model
 * reports success or an error. On success the user confirms a thank-you dialog, and only then does
 * the activity return RESULT_OK and finish.
 */
package com.ixvofen.exercisetimer.ui.report;

import api.UserService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;

import dialogs.DialogHelper;
import dialogs.LoadingDialog;

public class ReportActivity extends AppCompatActivity {

    ReportViewModel viewModel;
    EditText messageInput;

    Activity activity;

    Context context;


    TextView descriptionText;

    Toolbar toolbar;
    LoadingDialog progressDialog;

    MaterialButton submitButton;

    public static void start(Context context, long userId, Long postId, String description) {
        if (!UserService.hasApiKey(context)) {
            LoginWelcomeActivity.start(context);
            return;
        }
        Intent i = new Intent(context, ReportActivity.class);
        i.putExtra("desc", description);
        i.putExtra("userId", userId);
        // The postId extra is written only for a non-null postId, so its absence is how onCreate
        // tells a report with no post; the cast unboxes it into a primitive long extra.
        if(postId!=null) {
            i.putExtra("postId", (long)postId);
        }
        context.startActivity(i);
    }


    public void submitReport() {
        // A message of exactly 400 characters passes; 401 shows the error and nothing is sent.
        if (messageInput.getText().toString().length() > 400) {
            DialogHelper.showErrorMessage(activity, getString(R.string.err_max_characters, 400));
            return;
        }

        // start() checks the key only at launch, while this check runs again on every submit.
        if (!UserService.hasApiKey(activity)) {
            DialogHelper.showError(activity, R.string.err_not_signed_in);
            return;

        }

        // The button stays disabled until the listener's onSuccess or onError runs, so a second
        // tap cannot send a duplicate report meanwhile.
        progressDialog.show();
        submitButton.setEnabled(false);

        viewModel.submit(messageInput.getText().toString());




    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        context = this;
        activity = this;

        viewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        //just portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.report);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitButton = findViewById(R.id.stopButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });

        descriptionText = findViewById(R.id.descriptionText);
        messageInput = findViewById(R.id.descriptionInput);

        progressDialog = new LoadingDialog(activity, getString(R.string.please_wait_));
        // This must be assigned before any submit, because ReportViewModel calls the listener
        // without a null check.
        viewModel.listener = new ReportViewModel.ReportListener() {
            @Override
            public void onSuccess() {
                submitButton.setEnabled(true);
                progressDialog.dismiss();
                DialogHelper.showConfirm(activity, getString(R.string.thank_you), getString(R.string.thank_you_submitted_message), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        // RESULT_OK is set only after the user confirms the dialog, so a caller
                        // waiting for a result sees success only at that point.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String message) {
                submitButton.setEnabled(true);
                progressDialog.dismiss();
                DialogHelper.showErrorMessage(activity, message);
            }
        };


        // Without a userId extra, setTarget is never called and the request keeps whatever a new
        // Comment holds.
        if (getIntent().hasExtra("userId")) {
            long userId = getIntent().getLongExtra("userId", 0);
            Long postId = null;
            // The hasExtra check keeps postId null when none was sent, instead of taking the
            // default of 0.
            if(getIntent().hasExtra("postId"))
              postId = getIntent().getLongExtra("postId", 0);
            viewModel.setTarget(userId,postId);
        }

        if (getIntent().hasExtra("desc")) {
            String desc = getIntent().getStringExtra("desc");
            descriptionText.setText(desc);
        }

    }
}
