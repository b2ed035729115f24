/*
 * Lets a signed-in user pick one of their workouts and publish it as a shared interval timer with
 * a title and a description. Tapping the workout name opens SelectWorkoutActivity for a result;
 * onActivityResult passes the chosen id to the view model, which loads the workout and calls
 * onLoaded to show its name. submit checks, in order, that a timer is loaded, the description
 * length and the sign-in, then shows a loading dialog and hands the two texts to the view model.
 * The listener set in onCreate re-enables the button and dismisses the dialog on either outcome,
 * and confirming the success dialog finishes the activity.
 */
package com.ixvofen.exercisetimer.ui.shareIntervalTimer;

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
import com.ixvofen.exercisetimer.ui.plans.selectWorkout.SelectWorkoutActivity;

import app.model.workout.Workout;

import dialogs.DialogHelper;
import dialogs.LoadingDialog;

public class ShareIntervalTimerActivity extends AppCompatActivity {

    ShareIntervalTimerViewModel viewModel;

    EditText titleInput;
    EditText descriptionInput;
    TextView workoutNameText;

    Activity activity;

    Toolbar toolbar;
    LoadingDialog progressDialog;

    MaterialButton submitButton;

    /**
     * This request code is matched in onActivityResult to recognise the workout picker's reply.
     */
    static int SELECT_WORKOUT_REQUEST_CODE=8467;

    public static void start(Context context) {
        Intent i = new Intent(context, ShareIntervalTimerActivity.class);
        context.startActivity(i);
    }


    public void submit() {
        // viewModel.timer is set only inside loadTimer's callback, so this check also catches a
        // submit tapped while the picked workout is still loading.
        if (viewModel.timer == null) {
            //interval timer not selected
            DialogHelper.showError(activity, R.string.err_timer_not_chosen);
            return;
        }

        // An empty description is rejected here; 1 to 160 characters pass, and 161 shows the
        // max-characters error below.
        if (descriptionInput.getText().toString().length()==0) {
            //no description
            DialogHelper.showError(activity, R.string.err_empty_description);
            return;
        }

        if (descriptionInput.getText().toString().length() > 160) {
            DialogHelper.showErrorMessage(activity, getString(R.string.err_max_characters, 160));

            return;
        }

        if (!UserService.hasApiKey(activity)) {
            DialogHelper.showError(activity, R.string.err_not_signed_in);
            return;

        }

        progressDialog.show();
        // The button is re-enabled only by onShared or onError, so a second tap cannot start
        // another share while one is running.
        submitButton.setEnabled(false);

        // The title field's text is passed as the creator user name of the shared entry.
        viewModel.shareTimer(titleInput.getText().toString(), descriptionInput.getText().toString());


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results are ignored, so any previously loaded timer stays in place.
        if(requestCode==SELECT_WORKOUT_REQUEST_CODE) {
            if(resultCode==RESULT_OK) {
                // Falls back to workout id 0 if the picker returns no id extra.
                long workoutId=data.getLongExtra("arg_workout_id" ,0);
                viewModel.loadTimer(workoutId);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_interval_timer);

        viewModel = ViewModelProviders.of(this).get(ShareIntervalTimerViewModel.class);
        //just portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.share_timer);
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
                submit();
            }
        });

        workoutNameText = findViewById(R.id.workoutNameText);
        workoutNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //on click, start activity to select interval timer
                SelectWorkoutActivity.start(activity, SELECT_WORKOUT_REQUEST_CODE);
            }
        });

        titleInput = findViewById(R.id.titleInput);
        descriptionInput = findViewById(R.id.descriptionInput);

        progressDialog = new LoadingDialog(activity, getString(R.string.please_wait_));
        // The view model calls onLoaded, onShared and onError on this field without a null check,
        // so it must be set here in onCreate.
        viewModel.listener = new ShareIntervalTimerViewModel.ShareIntervalTimerListener() {
            @Override
            public void onShared() {
                submitButton.setEnabled(true);
                progressDialog.dismiss();
                DialogHelper.showConfirm(activity, getString(R.string.timer_shared), getString(R.string.timer_shared_description), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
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

            @Override
            public void onLoaded(Workout workout) {
                // Only the label changes here; the Workout itself stays in the view model for
                // sharing.
                workoutNameText.setText(workout.getName());
            }
        };



    }
}
