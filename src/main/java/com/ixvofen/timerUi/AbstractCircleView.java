/*
 * Base view for a workout timer display. It holds the time text, one progress segment per
 * exercise, label and heart-rate state, and leaves the paints, geometry and drawing to subclasses
 * through initPaints, updateLayout, updateImageLayout, addSegment and setCurrentText. The
 * constructor reads two colors from the CircleBar attributes and then calls initPaints.
 * onSizeChanged stores the measured size and center, runs updateLayout and then updateImageLayout,
 * and sets ready. Segments are built with setSegments, sized with setExerciseProgress, and
 * advanced with setCurrentSegmentProgress. reset moves the fade and the label scrolling on by one
 * step and asks for a redraw.
 */
package com.ixvofen.timerUi;

import app.model.workout.ExerciseSegment;
import app.workout.TextLabel;
import app.workout.TriangleWave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCircleView extends View {
    protected int width = 0;
    protected int height;
    protected int centerX;
    protected int centerY;
    protected int radius;
    protected int strokeWidth;
    protected int extraSpacing;

    protected float circleStrokeWidthPercent = .03f;
    protected float primaryStrokeWidthPercent = .03f;
    protected float secondaryStrokeWidthPercent = 1.5f;
    protected float primaryProgressOffset, ringOffset;

    protected int backCircleColor;

    protected int primaryRadius;
    protected int offsetX;
    protected int iconOffset;
    protected float nextSize;

    /**
     * Percent of the current exercise that is done, 0 to 100; subclasses turn it into a fraction
     * of the drawing width.
     */
    protected float currentExerciseProgress = 0;

    protected Paint timePaint;
    protected Paint subTimePaint;
    protected Paint bpmPaint;
    protected int timeColor;
    protected int timeX, multiplierX, subTimeX;
    protected int timeBaseline, subTimeY, multiplierY;
    protected float timeTextSize;

    /**
     * Holds one entry per exercise per set, in the order setSegments walks them, and
     * setExerciseProgress relies on that same order when it assigns sweep angles.
     */
    protected List<ProgressSegment> segments = new ArrayList<>();
    protected int currentSegmentIndex = 0;
    protected Paint progressFillPaint;
    /**
     * Alpha values on the 0–255 scale that Paint uses.
     */
    protected int timeAlpha = 221;
    protected int bpmAlpha = 132;
    protected boolean pressNextActive = false;

    protected RectF arcBounds;
    protected RectF trackBounds;
    protected Paint circlePaint;
    protected String time = "00:00";
    /**
     * When non-null, subclasses draw the time smaller and next to this multiplier instead of as
     * one large time.
     */
    protected String multiplier = null;

    protected int timeHeight;
    protected View.OnTouchListener centerTouchListener;
    protected Context context;
    protected int titleScrollMaxLength = 15;

    protected TextLabel secondaryText;
    protected TextLabel primaryText;

    private boolean alwaysShowNext = false;

    ImageView gifView;
    boolean gifVisible = true;
    boolean secondaryActive = false;
    boolean bpmActive = false;

    String secondaryLabel;
    String primaryLabel;

    protected View selfView;

    Drawable icon;
    String bpmText;
    protected int bpmY;
    protected int bpmX;

    Paint accentPaint;

    int segmentCount;
    ProgressSegment currentSegment;

    protected int durationTextColor;
    int accentColor;

    protected TextLabel timeText;

    protected int extraMargin;
    protected int margin;


    /**
     * updateImageLayout runs after updateLayout, so it may read geometry that updateLayout has
     * just computed.
     */
    protected abstract void updateImageLayout();

    protected abstract void initPaints();

    protected abstract void updateLayout();

    public abstract void setCurrentText(String text, int color);

    protected TriangleWave fadeAnimator;

    public AbstractCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.selfView = this;
        // Creates the fade animator before initPaints runs, because subclass paint setup may use
        // it.
        fadeAnimator = new TriangleWave(.025f);

        // Load attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleBar, 0, 0);

        // The try/finally recycles the TypedArray even when a color lookup throws.
        try {
            durationTextColor = a.getColor(
                    R.styleable.CircleBar_durationTextColor,
                    ContextCompat.getColor(context, R.color.defaultDurationTextColor));
            backCircleColor = a.getColor(
                    R.styleable.CircleBar_backCircleColor,
                    ContextCompat.getColor(context, R.color.defaultBackCircleColor));
        } finally {
            a.recycle();
        }

        // initPaints runs inside this constructor, before any subclass field initializers, so a
        // subclass field that has an initializer is set back to that value after initPaints has
        // assigned it.
        initPaints();
    }


    public static float dpToPx(float dp, Context context) {
        // Scales by densityDpi relative to the 160 dpi baseline. For example, 480 dpi gives 3.0,
        // so 24 dp becomes 72 px.
        float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return dp * density;
    }

    public void invalidateView() {
        // postInvalidate can be called from any thread, which lets timer callbacks request a
        // redraw.
        selfView.postInvalidate();
    }

    public float getCircleStrokeWidthPercent() {
        return circleStrokeWidthPercent;
    }

    public float getPrimaryProgressStrokeWidthPercent() {
        return primaryStrokeWidthPercent;
    }

    public float getSecondaryProgressStrokeWidthPercent() {
        return secondaryStrokeWidthPercent;
    }

    public int getTitleScrollMaxLength() {
        return titleScrollMaxLength;
    }

    public void setTime(String text) {
        this.time = text;
        this.multiplier = null;
    }

    public void setTimeText(String text, int multiplier) {
        this.time = text;
        // A multiplier of 3 gives "x3". Zero or a negative value clears it, so the plain large
        // time is drawn.
        if (multiplier > 0) {
            this.multiplier = "x" + multiplier;
        } else {
            this.multiplier = null;
        }
    }

    public void reset() {
        // Moves the fade and the scrolling by one step per call. The primary and secondary labels
        // scroll only while a secondary label is active.
        fadeAnimator.advance();
        timeText.scrollStep();
        if (secondaryActive) {
            primaryText.scrollStep();
            secondaryText.scrollStep();
        }
        invalidateView();
    }

    /**
     * @param totalProgressSegments one list of segments per set
     */
    public void setExerciseProgress(List[] totalProgressSegments, float totalDuration) {

        // The first set's size is taken as the exercise count for every set, so each set must hold
        // the same number of exercises.
        int exercises = totalProgressSegments[0].size();
        //check the total number of segments matches (if not error)
        if (segments.size() != totalProgressSegments.length * exercises) {
            Log.v("error", "totalProgressSegments.size():" + segments.size() + "  exercises:" + (exercises * totalProgressSegments.length));
            return;
        }

        int s = 0;
        for (int set = 0; set < totalProgressSegments.length; set++) {
            for (int e = 0; e < exercises; e++) {
                // Each exercise's share of the whole workout, in degrees. For example, 30 s out of
                // a 120 s total gives 90°.
                float sa = ((ExerciseSegment) totalProgressSegments[set].get(e)).exercise.duration * 360 / totalDuration;
                segments.get(s).setSweepAngle(sa);
                s++;
            }
        }
    }

    public void setCurrentSegmentProgress(float progress, int currentSegmentIndex) {
        this.currentSegmentIndex = currentSegmentIndex;
        if (this.segments.size() > 0) {
            // Turns a percent into degrees of a full turn, so 50 becomes 180. currentSegmentIndex
            // must be a valid index once any segments exist.
            this.segments.get(currentSegmentIndex).progressAngle = (progress / 100) * 360;
        }
    }

    protected abstract void addSegment(float degree, int color);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        // Uses the measured size rather than the callback arguments. The center derived from it
        // drives all subclass layout.
        this.height = getMeasuredHeight();
        this.width = getMeasuredWidth();

        centerX = width / 2;
        centerY = height / 2;

        initializeIfSized();
    }

    boolean ready = false;

    private void initializeIfSized() {
        // A zero center means there is no usable size yet, so the layout is postponed and ready
        // stays false. This gates the label and drawing calls.
        if (centerX == 0) {
            return;
        }
        updateLayout();
        updateImageLayout();
        ready = true;
    }

    public void setAlwaysShowNext(boolean showNext) {
        this.alwaysShowNext = showNext;
    }

    public void setBPM(String text) {
        // Calls made before the first layout are dropped rather than queued.
        if (!ready) {
            return;
        }
        if (text == null) {
            bpmActive = false;
            return;
        }
        bpmActive = true;
        this.bpmText = text;
    }


    public void setCircleStrokeWidthPercent(float circleStrokeWidthPercent) {
        this.circleStrokeWidthPercent = circleStrokeWidthPercent;
        initializeIfSized();
    }

    public void setCurrentExerciseProgress(float progress) {
        this.currentExerciseProgress = progress;
    }

    public void setGifVisibility(boolean visible) {
        if (gifView == null) {
            return;
        }

        // alwaysShowNext takes priority and hides the image whatever the caller asks.
        if (alwaysShowNext) {
            gifView.setVisibility(GONE);
            gifVisible = false;
        } else {
            if (visible) {
                gifView.setVisibility(VISIBLE);
                gifVisible = true;
            } else {
                gifView.setVisibility(GONE);
                gifVisible = false;
            }
        }
        if (timeText != null) {
            // The time text wraps over several lines only when neither the image nor a secondary
            // label takes up space.
            timeText.setMultiline(!gifVisible && !secondaryActive);
        }
    }

    public void setImage(ImageView imageView) {
        this.gifView = imageView;
    }

    public void setNextExerciseSize(float nextSize) {
        this.nextSize = nextSize;
    }

    public void setOnCenterTouchListener(View.OnTouchListener listener) {
        this.centerTouchListener = listener;
    }

    public void setPressNextActive(boolean active) {
        this.pressNextActive = active;
    }

    public void setPrimaryProgressOffset(float primaryProgressOffset) {
        this.primaryProgressOffset = primaryProgressOffset;
        // Unlike the stroke-width setters, this runs updateLayout directly without waiting for a
        // size.
        updateLayout();
    }

    public void setPrimaryProgressStrokeWidthPercent(float primaryStrokeWidth) {
        this.primaryStrokeWidthPercent = primaryStrokeWidth;
        // Recomputes the layout only if the view already has a size. Otherwise the new value is
        // picked up at the next onSizeChanged.
        initializeIfSized();
    }

    public void setSecondaryProgressStrokeWidthPercent(float secondaryStrokeWidthPercent) {
        this.secondaryStrokeWidthPercent = secondaryStrokeWidthPercent;
        initializeIfSized();
    }

    public void setSegments(List<ExerciseSegment>[] segments) {
        // Rebuilds the list from scratch. Every segment starts with a zero size and takes the
        // color of its exercise, and it gets a real sweep only from setExerciseProgress.
        this.segments.clear();
        for (int set = 0; set < segments.length; set++) {
            int n = segments[set].size();
            for (int i = 0; i < n; i++) {
                addSegment(0, segments[set].get(i).exercise.getColor(context));
            }
        }
    }

    public void clearSegments() {
        this.segments.clear();
    }


    public void setTimeAlpha(int alpha) {
        this.timeAlpha = alpha;
    }

    public void setTitleScrollMaxLength(int titleScrollMaxLength) {
        this.titleScrollMaxLength = titleScrollMaxLength;
    }

}
