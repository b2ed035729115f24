/*
 * Lets a signed-in user enter a body weight by typing or with a picker, choose kilograms or
 * pounds, and save it to the user profile. Both start methods open the login welcome screen
 * instead when no API key is stored. onCreate wires the views, and the text field and the picker
 * mirror each other; the updatingText flag stops the picker's own text update from being fed back
 * into the picker. Saving fetches the current user, applies the typed number with the selected
 * unit index, and writes the profile only when the resulting weight is in 1..400.
 */
package com.ixvofen.exercisetimer.ui.Account.weight;

import api.UserService;

import app.config.AppUtils;

import app.core.RangeInputFilter;

import app.fitness.User;

import app.callback.FailureCallback;

import fonts.FontLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.weightPicker.WeightPicker;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;

public class WeightActivity extends Activity {
    Activity activity;
    UserService weightManager;
    TextView titleView;
    ImageView backButton;
    Typeface defaultTypeface;
    Typeface inputTypeface;
    ConstraintLayout rootLayout;
    WeightPicker weightPicker;
    MaterialButton saveButton;
    MaterialButton cancelButton;

    EditText weightInput;
    MaterialButtonToggleGroup unitToggle;
    TextView unitLabel;

    /**
     * Set only while the picker callback writes into weightInput, so that afterTextChanged skips
     * the echo back to the picker.
     */
    boolean updatingText = false;

    // unit button IDs
    static final int[] weightButtonIds = {
            R.id.buttonWeightKG,
            R.id.buttonWeightLB,
    };

    /**
     * Filled in onCreate from weightButtonIds in the same order, so index 0 holds the kilogram
     * button.
     */
    MaterialButton[] unitButtons = new MaterialButton[weightButtonIds.length];


    /**
     * Unit index handed to User.setWeight: 0 after the kilogram button is checked, 1 after the
     * pound button. It starts at 0, which matches the default check made in onCreate.
     */
    int unitIndex = 0;

    // button tinting
    static final int[][] tintStates = new int[][]{
            new int[]{-android.R.attr.state_enabled},      // off
            new int[]{-android.R.attr.state_checked},      // off
            new int[]{}                                    // on
    };

    /**
     * Without an API key the login welcome screen opens and this screen is never started.
     */
    public static void start(final Context context) {
        if (!UserService.hasApiKey(context)) {
            LoginWelcomeActivity.start(context);
            return;
        }
        Intent profileAct = new Intent(context, WeightActivity.class);
        context.startActivity(profileAct);
    }

    /**
     * Uses the same key check as start. The caller's onActivityResult only sees requestCode when
     * this screen is actually launched.
     */
    public static void startForResult(final Activity activity, int requestCode) {
        if (!UserService.hasApiKey(activity)) {
            LoginWelcomeActivity.start(activity);
            return;
        }
        Intent profileAct = new Intent(activity, WeightActivity.class);
        activity.startActivityForResult(profileAct,requestCode);
    }

    /**
     * Builds one tint list from tintStates. A ColorStateList uses the first state that matches, so
     * a disabled button and an unchecked button share the first colour, and only an enabled,
     * checked button falls through to the last entry. Every unit button also gets the same stroke
     * colour.
     */
    private void applyButtonColors() {
        int strokeOff = ContextCompat.getColor(activity, 2131100811);

        ColorStateList bgTint = new ColorStateList(tintStates, new int[]{
                ContextCompat.getColor(activity, 2131100732),
                ContextCompat.getColor(activity, 2131100732),
                strokeOff
        });

        for (int i = 0; i < unitButtons.length; i++) {
            unitButtons[i].setBackgroundTintList(bgTint);
            unitButtons[i].setStrokeColorResource(2131100811);
        }
    }

    /**
     * Fetches the latest user from the service and edits that object rather than a local copy, so
     * nothing happens until fetchUser calls back.
     */
    public void saveWeight() {
        weightManager.fetchUser(new UserService.UserCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(User user) {
                // update user data
                try {
                    // parseInt throws on empty or partial text, and the catch returns without
                    // saving. The range check below is made on user.weight as set by setWeight,
                    // not on the raw text.
                    user.setWeight(Integer.parseInt(weightInput.getText().toString()), unitIndex);
                } catch (Exception e) {
                    return;
                }

                // validate
                if (user.weight > 0 && user.weight <= 400) {
                    // save
                    weightManager.updateProfile(user, null, new FailureCallback() {
                        @Override
                        public void onFailure(String error) {
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // The screen closes only after updateProfile reports success, so any
                            // other outcome leaves the user on the form.
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558486);

        activity = this;
        defaultTypeface = FontLoader.getDefaultTypeface(this);
        inputTypeface = FontLoader.getInputTypeface(this);

        weightManager = new UserService(activity);

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // titles and fields
        titleView = findViewById(R.id.titleTxt);
        unitLabel = findViewById(R.id.unitLabel);

        rootLayout = findViewById(R.id.rootLayout);

        // back button handling
        backButton = findViewById(R.id.backBtn);
        // Leaves without saving.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // cancel
        cancelButton = findViewById(R.id.buttonCancel);
        // Cancel does the same as back: it closes the screen and saves nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // save
        saveButton = findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWeight();
            }
        });

        // input
        weightInput = findViewById(R.id.textWeight);
        weightInput.setTypeface(inputTypeface);
        // LengthFilter caps the text at three characters, so for example a fourth digit after
        // "400" is rejected. The range filter is applied as well.
        weightInput.setFilters(new InputFilter[]{
                new RangeInputFilter(0, 400),
                new InputFilter.LengthFilter(3),
        });
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns when the change came from the picker callback. Without this, setText
                // would push the same value straight back into the picker.
                if (updatingText)
                    return;

                try {

                    // Empty or non-numeric text throws and is ignored, so the picker keeps its
                    // previous value.
                    int weight = Integer.parseInt(weightInput.getText().toString());
                    weightPicker.setValue(weight);

                } catch (Exception e) {
                }
            }
        });

        // picker
        weightPicker = findViewById(R.id.weightPicker);
        weightPicker.setCallback(new WeightPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // The flag must be set before setText, because the TextWatcher runs synchronously
                // inside setText.
                updatingText = true;

                weightInput.setText("" + value);
                weightPicker.requestFocus();

                updatingText = false;
            }
        });

        // find buttons
        for (int i = 0; i < unitButtons.length; i++) {
            // Each id in weightButtonIds is looked up under rootLayout and fills the slot with the
            // same index.
            unitButtons[i] = rootLayout.findViewById(weightButtonIds[i]);
        }

        // setup toggle
        unitToggle = rootLayout.findViewById(R.id.unitToggle);
        unitToggle.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {

                // don't allow 0 selections
                if (group.getCheckedButtonId() == View.NO_ID) {
                    // When nothing is left checked, the id that just changed is checked again. The
                    // handler then returns without touching unitIndex or the label.
                    group.check(checkedId);
                    return;
                }

                // Only the checked event updates state, so the unchecked event for the other
                // button is ignored. The branch reads getCheckedButtonId, not checkedId. For
                // example, tapping the pound button sets the pound label and unitIndex 1.
                if (isChecked) {
                    if (group.getCheckedButtonId() == R.id.buttonWeightKG) {
                        unitLabel.setText(2131952059);
                        unitIndex = 0;
                    } else {
                        unitLabel.setText(2131952067);
                        unitIndex = 1;
                    }
                }
            }
        });

        // default selection
        unitToggle.check(R.id.buttonWeightKG);

        // set colors after UI created
        applyButtonColors();

        AppUtils.setupHideKeyboardOnTouch(rootLayout, activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
