/*
 * Validates an email and password, builds a User from the form and passes it to
 * UserService.register. While the request runs, a status line is shown and the create button is
 * disabled. On failure the status line is hidden, the button is re-enabled and the error is shown
 * in a toast. The click handler calls register only after validateForm passes, because register
 * reads the fields without checking them.
 */
package com.ixvofen.exercisetimer.ui.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;

import api.UserService;
import app.callback.FailureCallback;
import app.fitness.User;

/**
 * Email sign-up form opened from the login screen. A successful registration returns RESULT_OK
 * to the caller, which then logs in.
 */
public class CreateAccountActivity extends AppCompatActivity {
    TextInputLayout emailInput, passwordInput;
    CheckBox newsletterCheck;
    MaterialButton createButton;
    TextView statusText;
    UserService authManager;

    /**
     * The caller chooses the request code, and its onActivityResult must match it to see the
     * RESULT_OK that is set on success.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateAccountActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Leaving through the toolbar finishes without setResult, so the caller gets the default
        // canceled result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        authManager = new UserService(this);
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);
        newsletterCheck = findViewById(R.id.newsletter_check);
        statusText = findViewById(R.id.status_text);
        createButton = findViewById(R.id.create_account_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // register runs only when both checks pass. A failed check leaves its error on the
                // field and sends nothing.
                if (validateForm()) {
                    register();
                }
            }
        });
    }

    /**
     * Same rules as the login form: a valid email and a password of 8 to 25 characters.
     */
    boolean validateForm() {
        String email = emailInput.getEditText().getText().toString();
        String password = passwordInput.getEditText().getText().toString();
        // Both errors are cleared first so no stale message lingers. Checks stop at the first
        // failure, so with a bad email no password error is shown, even when the password is also
        // wrong.
        emailInput.setError("");
        passwordInput.setError("");
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(getString(R.string.invalid_email));
            return false;
        }
        if (!(password.length() >= 8 && password.length() <= 25)) {
            passwordInput.setError(getString(R.string.password_requirement));
            return false;
        }
        return true;
    }

    void register() {
        User user = new User();
        user.email = emailInput.getEditText().getText().toString();
        // UserService sends User.phone as the password.
        user.phone = passwordInput.getEditText().getText().toString();
        // The newsletter choice is optional and is saved as the checkbox's checked state.
        user.newsletter = newsletterCheck.isChecked();

        // The status line stays visible until success closes the screen or failure hides it again.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.validating_details);
        createButton.setEnabled(false);
        authManager.register(user, new FailureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // setResult comes before finish so the result is delivered with the closing
                // activity.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                statusText.setVisibility(View.GONE);
                createButton.setEnabled(true);
                // A null error shows the generic message instead.
                Toast.makeText(CreateAccountActivity.this, error != null ? error : getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }
}
