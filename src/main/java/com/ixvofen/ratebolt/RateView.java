/*
 * Shows a one-time rating prompt built in code: a question, a five-star bar, and a hidden feedback
 * field and send button. The user's first star tap sends the rating and stores KEY_RATED as 1, so
 * later constructions hide the view at once. It then either opens the store listing and closes, or
 * swaps the bar for the feedback field. Sending feedback also closes the view. Closing removes the
 * view from the parent given to setParentView, or hides it when none was set.
 */
package com.ixvofen.ratebolt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvofen.exercisetimer.R;

/**
 * Asks for a rating until the user gives one. Four or five stars open the store page; fewer ask
 * what to improve. Ratings and feedback go to the feedback service; once done the view leaves its
 * parent.
 */
public class RateView extends LinearLayout {
    /**
     * Preference key, whose value is 1 once any rating has been given.
     */
    static final String KEY_RATED = "rated";

    FeedbackReporter reporter;
    LinearLayout parentView;
    TextView questionText;
    RatingBar ratingBar;
    EditText feedbackEdit;
    Button sendButton;

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        reporter = new FeedbackReporter(context, context.getPackageName());
        questionText = new TextView(context);
        questionText.setText(R.string.rate_question);
        addView(questionText);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        feedbackEdit = new EditText(context);
        feedbackEdit.setHint(R.string.rate_feedback_hint);
        feedbackEdit.setVisibility(GONE);
        addView(feedbackEdit);
        sendButton = new Button(context);
        sendButton.setText(R.string.rate_send);
        sendButton.setVisibility(GONE);
        addView(sendButton);

        // A rated view returns before its listeners are attached, so it stays hidden and does not
        // respond.
        if (SharedPrefs.getPrefInt(KEY_RATED, context) == 1) {
            setVisibility(GONE);
            return;
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Only user taps count. The step size of 1 makes the float a whole star count, so
                // 3.0 becomes 3.
                if (fromUser) onRated((int) rating);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reporter.sendFeedback(feedbackEdit.getText().toString());
                close();
            }
        });
    }

    /** The layout holding this view, which it leaves when done. */
    public void setParentView(LinearLayout parentView) {
        this.parentView = parentView;
    }

    /**
     * Example: 5 stars sends 5, marks the view rated, opens the store and closes. 2 stars sends 2
     * and keeps the view, which now asks for feedback.
     */
    void onRated(int stars) {
        reporter.sendRating(stars);
        SharedPrefs.setPrefInt(1, KEY_RATED, getContext());
        if (stars >= 4) {
            openStore();
            close();
        } else {
            questionText.setText(R.string.rate_feedback_question);
            ratingBar.setVisibility(GONE);
            feedbackEdit.setVisibility(VISIBLE);
            sendButton.setVisibility(VISIBLE);
        }
    }

    void openStore() {
        String pkg = getContext().getPackageName();
        // The market scheme needs a store app to handle it; without one, the same package page
        // opens over the web.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * Without a parent from setParentView, the view is only hidden and stays in the view tree.
     */
    void close() {
        if (parentView != null) {
            parentView.removeView(this);
        } else {
            setVisibility(GONE);
        }
    }
}
