/*
 * Collects a new password and the current one, checks the new password's length locally, and
 * passes both to UserService.changePassword. The save button is disabled while the request runs.
 * Success shows a toast and closes the screen. Failure re-enables the button and shows the
 * returned message, or a generic one.
 */
package com.ixvofen.exercisetimer.ui.Account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;

import api.UserService;
import app.callback.FailureCallback;

/**
 * Changes the account password. The current password may be left empty for accounts that never
 * set one (social sign-in); UserService then sends only the new one.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    TextInputLayout currentInput, newInput;
    MaterialButton saveButton;
    UserService authManager;

    /**
     * Starts this screen with a plain startActivity, so no result comes back to the caller.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar up arrow only finishes the activity, and nothing typed is kept.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        authManager = new UserService(this);
        currentInput = findViewById(R.id.current_password_input);
        newInput = findViewById(R.id.password_input);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPass = newInput.getEditText().getText().toString();
                // Clearing the error first removes an earlier rejection once a valid password is
                // entered.
                newInput.setError("");
                // Both bounds are inclusive. Lengths 8 and 25 pass, while 7 and 26 are rejected.
                // The current password is not checked here, so it may be empty.
                if (!(newPass.length() >= 8 && newPass.length() <= 25)) {
                    newInput.setError(getString(R.string.password_requirement));
                    return;
                }
                // Disabling the button before the call stops a second tap from sending a duplicate
                // request. Only onFailure turns it back on, since onSuccess closes the screen.
                saveButton.setEnabled(false);
                authManager.changePassword(newPass, currentInput.getEditText().getText().toString(), new FailureCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        Toast.makeText(ChangePasswordActivity.this, R.string.success_message, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        saveButton.setEnabled(true);
                        // A null error falls back to the generic message.
                        Toast.makeText(ChangePasswordActivity.this, error != null ? error : getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
