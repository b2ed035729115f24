/*
 * Full-screen editor for an exercise description, opened for a result with a shared-element
 * transition from the caller's text view. The text arrives and goes back under the "arg_desc"
 * extra with RESULT_OK, either when save is pressed or when the keyboard is seen to close. A
 * global layout listener infers keyboard visibility from how much of the window is covered, and
 * reports only changes of state.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import app.config.AppUtils;

import app.callback.SuccessCallback;

import app.core.TextDebouncer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

public class ExerciseDescriptionActivity extends AppCompatActivity {
    Activity activity;
    EditText descriptionInput;
    MaterialButton saveButton;

    /**
     * Start this activity
     */
    public static void start(Activity activityContext, int requestCode, String originalDesc, TextView sharedViewDesc) {
        // Pairs the caller's view with the transition name "description", so the system animates
        // it into the view carrying that name in this activity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activityContext, Pair.create(sharedViewDesc, "description"));

        Intent intent = new Intent(activityContext, ExerciseDescriptionActivity.class);
        intent.putExtra("arg_desc", originalDesc);
        activityContext.startActivityForResult(intent, requestCode, options.toBundle());
    }

    private void listenForKeyboard(SuccessCallback<Boolean> listener) {
        // Add a global layout listener to detect keyboard visibility
        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int minHeight = 100; //minimum height to be considered keyboard open
            private final int thresholdDp = minHeight+48; //minimum height to be considered keyboard open
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                // Convert the threshold to pixels
                int computedHeightThreshold = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, contentView.getResources().getDisplayMetrics());
                // The threshold is minHeight plus 48, which is 148 dp; at a density of 2.0 that
                // becomes 296 px.
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleFrameHeight = visibleFrame.bottom - visibleFrame.top;

                // This is the height hidden below the visible frame. A 2000 px root with a 1400 px
                // visible frame gives 600 px, which counts as open against a 296 px threshold.
                int heightDiff = contentView.getRootView().getHeight() - visibleFrameHeight;

                // Keyboard is open if height difference reaches the threshold
                boolean isKeyboardOpen = heightDiff >= computedHeightThreshold;
                // keyboardVisible starts false, so layouts with the keyboard already hidden are
                // ignored. The first report is therefore an opening, and a close is reported only
                // after an opening was seen.
                if (isKeyboardOpen == keyboardVisible) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                keyboardVisible = isKeyboardOpen;
                listener.onSuccess(keyboardVisible);
            }
        });
    }

    public void returnResult(String description) {
        AppUtils.hideKeyboard(activity);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("arg_desc", description);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Does not call super, so Back by itself never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_description);
        activity = this;
        // Shared-element transitions run for 200 ms in both directions, and the return transition
        // decelerates.
        getWindow().getSharedElementEnterTransition().setDuration(200);
        getWindow().getSharedElementReturnTransition().setDuration(200).setInterpolator(new DecelerateInterpolator());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        descriptionInput = findViewById(R.id.description_input);
        saveButton = findViewById(R.id.description_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(descriptionInput.getText().toString());
            }
        });

        if (getIntent().hasExtra("arg_desc")) {
            String description = getIntent().getStringExtra("arg_desc");
            descriptionInput.setText(description);
        }

        TextDebouncer.attach(descriptionInput)
                .setListener(new TextDebouncer.TextDebounceListener() {
                    @Override
                    public void onTextDebounced(String text) {
                    }
                }, 10);

        listenForKeyboard(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                //if keyboard closed, return result
                if (!result) {
                    returnResult(descriptionInput.getText().toString());
                }
            }
        });
    }

    /**
     * Focus and select-all wait until the enter transition ends, so typing replaces the whole
     * existing description.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        descriptionInput.requestFocus();
        descriptionInput.selectAll();
    }
}
