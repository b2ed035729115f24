package com.ixvofen.exercisetimer.ui.Account;

import android.app.Activity;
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
import app.fitness.User;

/**
 * Edits the signed-in user's name, age, weight and bio from the settings screen. Users who are
 * not logged in go to the login welcome screen instead.
 */
public class EditProfileActivity extends AppCompatActivity {
    TextInputLayout nameInput, ageInput, weightInput, bioInput;
    MaterialButton saveButton;
    UserService userService;
    User user;

    public static void launch(Activity activity, int requestCode) {
        if (!UserService.hasApiKey(activity)) {
            LoginWelcomeActivity.start(activity);
            return;
        }
        activity.startActivityForResult(new Intent(activity, EditProfileActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameInput = findViewById(R.id.nameLayout);
        ageInput = findViewById(R.id.ageLayout);
        weightInput = findViewById(R.id.weightLayout);
        bioInput = findViewById(R.id.bioLayout);
        saveButton = findViewById(R.id.save_button);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        userService = new UserService(this);
        userService.getCachedUser(new UserService.UserCallback() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(User cached) {
                bindUser(cached);
            }
        });
    }

    void bindUser(User loaded) {
        user = loaded;
        nameInput.getEditText().setText(user.name);
        ageInput.getEditText().setText(user.age == null ? "" : String.valueOf(user.age));
        weightInput.getEditText().setText(user.weight == null ? "" : String.valueOf(user.weight));
        bioInput.getEditText().setText(user.bio);
        saveButton.setEnabled(true);
    }

    static Integer parseNumber(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void save() {
        user.name = nameInput.getEditText().getText().toString();
        user.age = parseNumber(ageInput.getEditText().getText().toString());
        user.weight = parseNumber(weightInput.getEditText().getText().toString());
        user.bio = bioInput.getEditText().getText().toString();
        saveButton.setEnabled(false);
        userService.updateProfile(user, null, new FailureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                saveButton.setEnabled(true);
                Toast.makeText(EditProfileActivity.this, error != null ? error : getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }
}
