/*
 * Collects a client profile in a form and hands it to CoachOnboardingViewModel for submission.
 * onCreate binds the text fields and two toggles, starts both toggles at index 0, registers the
 * view model listener and then calls load. The submit button runs submitForm, which builds a
 * ClientInfo from the current field values and passes it to viewModel.submit. The view model
 * answers through onSubmitted, which closes this screen and opens HelpActivity titled with the
 * coach's display name, or through onError, which shows an error dialog. Back and the toolbar's up
 * arrow both go through a leave confirmation.
 */
package com.ixvofen.exercisetimer.ui.coach.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.dialogs.ConfirmDialog;
import dialogs.DialogHelper;
import app.fitness.ClientInfo;
import app.fitness.CoachProfile;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.helpScreen.HelpActivity;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public class CoachOnboardingActivity extends AppCompatActivity {
    Activity activity;
    Context context;
    CoachOnboardingViewModel viewModel;

    MaterialButton submitButton;
    TextInputLayout emailInput, nameInput, priceInput, noteInput;
    MultiStateToggleButton weightUnitToggle, genderToggle;

    public static void start(Context context) {
        Intent myIntent = new Intent(context, CoachOnboardingActivity.class);
        context.startActivity(myIntent);
    }

    /**
     * Each text field is read only when its EditText exists, so a missing field leaves the
     * matching ClientInfo property unset instead of throwing. The nameInput text becomes
     * info.name, the emailInput text goes to info.setAge and the noteInput text becomes
     * info.otherInfo, all as raw strings.
     */
    public void submitForm() {
        if (context == null) {
            return;
        }

        ClientInfo info = new ClientInfo();
        if (nameInput.getEditText() != null) {
            info.name = nameInput.getEditText().getText().toString();
        }
        if (emailInput.getEditText() != null) {
            info.setAge(emailInput.getEditText().getText().toString());
        }
        if (noteInput.getEditText() != null) {
            info.otherInfo = noteInput.getEditText().getText().toString();
        }

        // The weight step is wrapped as a whole, so any exception skips setWeight while the rest
        // of the form is still submitted. Double.parseDouble rejecting an empty field or text like
        // "abc" is one such exception. For example, "72.5" with the second unit selected calls
        // setWeight(72.5, 1).
        try {
            double weight = 0;
            if (priceInput.getEditText() != null) {
                weight = Double.parseDouble(priceInput.getEditText().getText().toString());
            }
            int weightUnit = weightUnitToggle.getValue();
            // Only unit indexes 0 and 1 are passed on, and any other toggle value falls back to 0;
            // for example, 2 becomes 0.
            if (weightUnit != 0 && weightUnit != 1) {
                weightUnit = 0;
            }
            info.setWeight(weight, weightUnit);
        } catch (Exception ignored) {
        }

        int gender = genderToggle.getValue();
        info.setSex(gender);

        // The outcome arrives later through the listener registered in onCreate, not as a return
        // value.
        viewModel.submit(info);
    }

    @Override
    public void onBackPressed() {
        ConfirmDialog.show(context,
                getString(R.string.coach_onboarding_leave_title),
                getString(R.string.coach_onboarding_leave_message),
                getString(R.string.close),
                getString(R.string.cancel),
                R.drawable.ic_outline_help, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onDismiss(Object caller) {
                    }

                    @Override
                    public void onConfirm(Object caller) {
                        // finish comes before starting HelpActivity, so going back from
                        // HelpActivity does not return to this form.
                        finish();
                        HelpActivity.start(context,
                                getString(R.string.coach_onboarding_skipped_title),
                                getString(R.string.coach_onboarding_submitted_message),
                                getString(R.string.ok),
                                R.drawable.ic_outline_help,
                                true);
                    }

                    @Override
                    public void onCancel(Object caller) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_onboarding);
        context = this;
        activity = this;

        viewModel = new ViewModelProvider(this).get(CoachOnboardingViewModel.class);

        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow is routed through onBackPressed so that it shows the same leave
                // confirmation.
                onBackPressed();
            }
        });
        setTitle("");

        // Setup the UI
        submitButton = findViewById(R.id.submit_button);
        emailInput = findViewById(R.id.email);
        nameInput = findViewById(R.id.name);
        genderToggle = findViewById(R.id.gender_selection);
        priceInput = findViewById(R.id.weight_number);
        weightUnitToggle = findViewById(R.id.weight_unit_selection);
        // The unit toggle starts at 0, which is also the fallback unit in submitForm.
        weightUnitToggle.setValue(0);
        noteInput = findViewById(R.id.note);
        genderToggle.setValue(0);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // Setup the listener
        viewModel.setListener(new CoachOnboardingViewModel.CoachOnboardingListener() {
            // Closes the form and opens HelpActivity with a title formatted from the coach's
            // display name.
            @Override
            public void onSubmitted(CoachProfile coach) {
                finish();
                HelpActivity.start(context,
                        getString(R.string.coach_onboarding_submitted_title, coach.getDisplayName()),
                        getString(R.string.coach_onboarding_submitted_message),
                        getString(R.string.ok),
                        R.drawable.ic_outline_help,
                        true);
            }

            @Override
            public void onError(String error) {
                DialogHelper.showError(context, error);
            }
        });

        // load runs only after the listener is in place, though its body in the view model is
        // empty.
        viewModel.load();
    }
}
