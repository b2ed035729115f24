/*
 * Lets a logged-in user share one chosen training plan or workout as a post. The static entry
 * points send users who have no API key to the login welcome screen instead of opening this
 * activity. On creation the activity asks NewPostViewModel to load the plan or workout named in
 * the intent extras. If there are no such extras, it opens the selection screen, and that screen's
 * result loads an item instead. The view model reports back through a listener that fills the name
 * label. Saving shows a loading dialog and disables the button until the listener reports success
 * or an error.
 */
package com.ixvofen.exercisetimer.ui.NewPost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import api.UserService;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.Profile.selectPlanOrWorkout.SelectPlanWorkoutActivity;
import dialogs.DialogHelper;
import dialogs.LoadingDialog;

public class NewPostActivity extends AppCompatActivity {

    MaterialButton saveButton;
    NewPostViewModel viewModel;
    Toolbar toolbar;
    Context context;
    Activity activity;
    LoadingDialog progressDialog;
    /**
     * Request code shared by both calls to SelectPlanWorkoutActivity.start and matched in
     * onActivityResult; results that arrive with any other code are ignored.
     */
    static int selectPlanRequestCode = 8467;
    /**
     * Shows the loaded plan or workout name and doubles as the button that reopens the selection
     * screen.
     */
    TextView nameView;

    /**
     * Launch via ActivityResultLauncher, or show login prompt if not logged in.
     */
    public static void launchForResult(Context context, ActivityResultLauncher<Intent> launcher) {
        // The login check runs before any intent is built, so without an API key the launcher is
        // never used and its result callback receives nothing.
        if (!UserService.hasApiKey(context)) {
            LoginWelcomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, NewPostActivity.class);
        launcher.launch(intent);
    }

    /**
     * Extras are added only for non-null ids; because onCreate checks planId before workoutId,
     * passing both ids loads the plan.
     */
    public static void start(Context context, Long selectedPlanId, Long selectedWorkoutId) {
        if (!UserService.hasApiKey(context)) {
            LoginWelcomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, NewPostActivity.class);
        if (selectedPlanId != null) {
            intent.putExtra("planId", selectedPlanId);
        }
        if (selectedWorkoutId != null) {
            intent.putExtra("workoutId", selectedWorkoutId);
        }
        context.startActivity(intent);
    }

    /**
     * The button stays disabled and the dialog stays up until the listener's onSaved or onError
     * runs, so repeated taps cannot start a second request while one is in flight.
     */
    public void savePost() {
        // Nothing has been loaded yet, for example because the asynchronous load is still running
        // or no item was picked, so there is nothing to post.
        if (viewModel.workout == null && viewModel.plan == null) {
            DialogHelper.showError(activity, R.string.generic_error);
            return;
        }
        // The API key is checked again at save time, not only when the screen was launched.
        if (!UserService.hasApiKey(activity)) {
            //show not logged in error
            DialogHelper.showError(activity, R.string.error_not_logged_in);
            return;
        }
        // show progress while saving
        progressDialog.show();
        //disable button
        saveButton.setEnabled(false);
        //save
        viewModel.createPost("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or a foreign request code leaves the current item in place; if
        // both ids came back, the workout id is checked first and wins.
        if (requestCode == selectPlanRequestCode && resultCode == RESULT_OK) {
            //display new workout
            if (data.hasExtra("arg_workout_id")) {
                long workoutId = data.getLongExtra("arg_workout_id", 0);
                viewModel.loadWorkout(workoutId);
            } else if (data.hasExtra("arg_plan_id")) {
                //plan
                long planId = data.getLongExtra("arg_plan_id", 0);
                viewModel.loadPlan(planId);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        this.context = this;
        this.activity = this;
        //init viewmodel
        viewModel = ViewModelProviders.of(this).get(NewPostViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set up the toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.action_sharePlanWorkout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton = findViewById(R.id.button_done);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePost();
            }
        });
        //on click of name view open the plan/workout selection screen
        nameView = findViewById(R.id.plan_workout_name);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPlanWorkoutActivity.start(activity, selectPlanRequestCode);
            }
        });

        progressDialog = new LoadingDialog(activity, getString(R.string.saving_message));
        // Must be assigned before the loadPlan or loadWorkout calls below, because the view model
        // invokes the listener without a null check; the callbacks use saveButton, nameView and
        // progressDialog, which are all set up above.
        viewModel.listener = new NewPostViewModel.NewPostListener() {
            @Override
            public void onError(String message) {
                // Re-enabling the button and dismissing the dialog lets the user retry after a
                // failed save.
                saveButton.setEnabled(true);
                progressDialog.dismiss();
                DialogHelper.showErrorMessage(activity, message);
            }

            @Override
            public void onWorkoutLoaded(Workout workout) {
                String title = workout.getName();
                nameView.setText(title);
            }

            @Override
            public void onSaved() {
                saveButton.setEnabled(true);
                progressDialog.dismiss();
                // Only confirming the dialog sets RESULT_OK and finishes, so a caller that started
                // this screen through launchForResult learns that a post was created.
                DialogHelper.showInfoDialog(activity, getString(R.string.plan_workout_created_title), getString(R.string.plan_workout_created_message_post), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm(Object o) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onPlanLoaded(TrainingPlan plan) {

                nameView.setText(plan.getName());
            }
        };
        // Load plan or workout from extras, or open the selection screen
        if (getIntent().hasExtra("planId")) {
            long planId = getIntent().getLongExtra("planId", 0);
            viewModel.loadPlan(planId);

        } else if (getIntent().hasExtra("workoutId")) {
            long workoutId = getIntent().getLongExtra("workoutId", 0);
            viewModel.loadWorkout(workoutId);

        } else {
            SelectPlanWorkoutActivity.start(activity, selectPlanRequestCode);
        }
    }
}
