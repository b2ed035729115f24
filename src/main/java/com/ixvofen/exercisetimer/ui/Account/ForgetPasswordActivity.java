/*
 * Lets a user request a password reset email. onCreate sets up the toolbar, views and font. A tap
 * on the submit button runs validateInput, and only when the address matches Android's email
 * pattern does it run sendResetEmail. sendResetEmail shows a sending status and passes the typed
 * address to UserService.forgotPassword. On success it shows a toast and closes the screen; on
 * failure it shows the returned error, or a generic message when none is given, and hides the
 * status again. The view fields are only assigned in onCreate, so the other instance methods
 * depend on it having run first.
 */
package com.ixvofen.exercisetimer.ui.Account;

import api.UserService;

import app.callback.FailureCallback;

import fonts.FontLoader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;

public class ForgetPasswordActivity extends AppCompatActivity {
    UserService authManager;
    TextInputLayout emailInput;
    Toolbar toolbar;
    Typeface typeface;
    TextView titleView, statusText;
    MaterialButton submitButton;
    /**
     * Set to this activity in onCreate so the anonymous callbacks can build toasts with it.
     */
    Context context;

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    public void sendResetEmail() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.sending_email);
        // The address is read again from the field at send time rather than handed over by
        // validateInput.
        authManager.forgotPassword(emailInput.getEditText().getText().toString(), new FailureCallback() {
            @Override
            public void onSuccess(Object object) {
                Toast.makeText(context, R.string.successful_email, Toast.LENGTH_LONG).show();
                // The screen closes only after success; after a failure the user stays on the form
                // and can tap submit again.
                finish();
            }

            @Override
            public void onFailure(String error) {
                if (error != null) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_LONG).show();
                }
                // Hiding the status lets the next attempt show the sending message afresh.
                statusText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Validates the user's input and displays an error if it is not valid.
     */
    public boolean validateInput() {
        String email = emailInput.getEditText().getText().toString();

        // Clearing the error first means an earlier message disappears as soon as the address
        // becomes valid.
        emailInput.setError("");
        if (!isValidEmail(email)) {
            emailInput.setError(getString(R.string.invalid_email));
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        context = this;
        authManager = new UserService(this);

        //force portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //setup toolbar
        toolbar = findViewById(R.id.toolbar);
        // An empty title keeps the toolbar from showing the default activity label next to the
        // navigation icon.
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
        submitButton = findViewById(R.id.submit_button);
        statusText = findViewById(R.id.status_text);

        //set font
        typeface = FontLoader.load(context);
        titleView.setTypeface(typeface);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    sendResetEmail();
                }
            }
        });
    }
}
