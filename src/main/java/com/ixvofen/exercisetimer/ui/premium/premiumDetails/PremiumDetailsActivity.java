/*
 * A full-screen story viewer for the premium features. A StoriesProgressView runs
 * PremiumFeatures.getFeatureCount() stories of 4 seconds each; its callbacks move currentIndex,
 * and showStory then fills the title, description and image from the PremiumFeatures arrays at
 * that index. The first story comes from the "feature" extra. Touching the image pauses the
 * progress, and releasing it resumes and, after a short press, skips or goes back. When the last
 * story ends, the bar is destroyed and restarted at 0, so the stories loop until close or done
 * finishes the activity.
 */
package com.ixvofen.exercisetimer.ui.premium.premiumDetails;

import app.config.PremiumFeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class PremiumDetailsActivity extends Activity {
    Activity activity;
    MaterialButton doneButton;
    ImageView closeButton;
    ImageView storyImage;
    TextView titleText;
    TextView descriptionText;
    StoriesProgressView storiesProgress;
    int currentIndex = 0;
    /**
     * Set at construction but overwritten on every ACTION_DOWN before ACTION_UP reads it.
     */
    long pressStartTime = SystemClock.elapsedRealtime();

    public static void start(Context context, int index) {
        Intent starter = new Intent(context, PremiumDetailsActivity.class);
        starter.putExtra("feature", index);
        context.startActivity(starter);
    }

    /**
     * currentIndex must be a valid index into all four arrays. Glide shows the dark placeholder
     * while loading and the feature's color resource if the load fails.
     */
    public void showStory() {
        titleText.setText(PremiumFeatures.titleResIds[currentIndex]);
        descriptionText.setText(PremiumFeatures.descriptionResIds[currentIndex]);
        Glide.with(activity)
                .load(PremiumFeatures.storyImageUrls[currentIndex])
                .placeholder(R.drawable.placeholder_image_dark)
                .error(PremiumFeatures.colorResIds[currentIndex])
                .into(storyImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_details_activity);
        activity = this;
        //Disable system rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // An absent extra leaves 0, the same as the default passed to getIntExtra.
        if (getIntent().hasExtra("feature")) {
            currentIndex = getIntent().getIntExtra("feature", 0);
        }


        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        storyImage = (ImageView) findViewById(R.id.story_image);
        titleText = findViewById(R.id.title_text);
        descriptionText = findViewById(R.id.description_text);

        // Holding pauses the stories; a short tap on the right half skips, on the left half goes back
        storyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for DOWN is what makes the view receive the UP or CANCEL of the
                // same gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressStartTime = SystemClock.elapsedRealtime();
                    storiesProgress.pause();
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is handled like UP, so every pause() on press is followed by resume().
                    long now = SystemClock.elapsedRealtime();
                    long pressTime = now - pressStartTime;

                    // A press counts as long after 500 ms. A 300 ms release at x = 700 on a view
                    // 1080 wide is past 540, so it skips forward.
                    if (pressTime > 500) {
                        // Long press only resumes
                        storiesProgress.resume();
                    } else if (event.getX() > v.getWidth() / 2f) {
                        storiesProgress.resume();
                        storiesProgress.skip();
                    } else {
                        storiesProgress.resume();
                        storiesProgress.reverse();
                    }

                    return true;
                }

                // Other actions, such as MOVE, are not consumed.
                return false;
            }
        });

        // This is assigned after the touch listener is set, but before any touch can arrive,
        // because onCreate finishes before the screen is shown.
        storiesProgress = (StoriesProgressView) findViewById(R.id.stories);
        storiesProgress.setStoriesCount(PremiumFeatures.getFeatureCount());
        storiesProgress.setStoryDuration(4000L);
        storiesProgress.setStoriesListener(new StoriesProgressView.StoriesListener() {
            @Override
            public void onComplete() {
                // The index is reset before destroy and restart, so showStory draws the first
                // feature in step with the restarted bar.
                currentIndex = 0;
                storiesProgress.destroy();
                storiesProgress.startStories(0);
                showStory();
            }

            @Override
            public void onNext() {
                // Moving forward past the last feature wraps to 0, while onPrev() below stops at 0
                // instead of wrapping.
                currentIndex++;
                if (currentIndex >= PremiumFeatures.getFeatureCount()) {
                    currentIndex = 0;
                }
                showStory();
            }

            @Override
            public void onPrev() {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                showStory();
            }
        });

        // The bar starts at the extra's story. showStory is called directly because the listener
        // reports only later changes.
        storiesProgress.startStories(currentIndex);
        showStory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super so the progress view stops and fires no further callbacks once the
        // activity is gone.
        storiesProgress.destroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
