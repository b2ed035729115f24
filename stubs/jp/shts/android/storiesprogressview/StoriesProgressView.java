// Stand-in for jp.shts.android:storiesprogressview (not served here); not the real library.
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of bars, one per story; the current bar fills over the story's duration, then the next
 * story starts (onNext) or, after the last, onComplete.
 */
public class StoriesProgressView extends LinearLayout {
    private final List<ProgressBar> bars = new ArrayList<>();
    private long duration = 2000L;
    private int current = -1;
    private ValueAnimator animator;
    private StoriesListener storiesListener;
    private boolean skipping = false;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        removeAllViews();
        bars.clear();
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(1000);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(2, 0, 2, 0);
            addView(bar, lp);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories(int from) {
        for (int i = 0; i < bars.size(); i++) bars.get(i).setProgress(i < from ? 1000 : 0);
        play(from);
    }

    private void play(int index) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (index < 0 || index >= bars.size()) return;
        current = index;
        final ProgressBar bar = bars.get(index);
        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> bar.setProgress((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bar.setProgress(1000);
                if (current + 1 < bars.size()) {
                    if (storiesListener != null) storiesListener.onNext();
                    play(current + 1);
                } else if (storiesListener != null) {
                    storiesListener.onComplete();
                }
            }
        });
        animator.start();
    }

    /** Ends the current story at once, moving on as if it had run out. */
    public void skip() {
        if (animator != null && !skipping) {
            skipping = true;
            animator.end();
            skipping = false;
        }
    }

    /** Goes back to the previous story (or restarts the first). */
    public void reverse() {
        if (current < 0) return;
        bars.get(current).setProgress(0);
        int prev = Math.max(0, current - 1);
        bars.get(prev).setProgress(0);
        if (storiesListener != null) storiesListener.onPrev();
        play(prev);
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void resume() {
        if (animator != null) animator.resume();
    }

    public void destroy() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
