/*
 * Draws a circular workout timer: one colored arc segment per exercise around an outer ring, an
 * inner arc for the current exercise's progress, and the remaining time in the middle. Callers
 * first build segments with setSegments, then push angles and progress through
 * updateSegmentProgress, setCurrentSegmentProgress and setCurrentExerciseProgress, and call
 * refresh to redraw. All geometry and paints are derived from the view size in updateLayout, which
 * is rerun through initLayout when the size or a stroke setting changes. onDraw uses only the
 * cached rectangles, radii and text positions, and does nothing until the first sized layout has
 * set initialized. Touches inside the primary circle go to an optional center listener.
 */
package com.ixvofen.timerUi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.MarginLayoutParamsCompat;

import timer.ProgressAnimator;
import timer.CountdownDrawer;

import com.ixvofen.exercisetimer.R;

import fonts.FontLoader;
import workout.Exercise;

import java.util.ArrayList;
import java.util.List;

/**
 * A circular progress view that shows one segment per exercise,
 * the progress of the current exercise on an inner circle
 * and the remaining time as text in the middle.
 */
public class CircleBar extends View {

    /**
     * Bounds of the outer segment ring; the back circle and every segment arc share this circle of
     * radius primaryRadius.
     */
    private RectF primaryArcRect;
    /**
     * Bounds of the inner current-exercise arc, smaller than primaryArcRect by
     * secondaryProgressOffset.
     */
    private RectF secondaryArcRect;
    /**
     * Vertical position of the two small dots drawn between the timer text and the upper drawer in
     * dual progress mode.
     */
    private int dotY;
    private float primaryRadius;
    private float secondaryRadius;
    private float innerRadius;
    private Paint primaryProgressPaint;
    private Paint mainTextPaint;
    private Paint subTextPaint;
    Paint redPaint;
    private int mainTextY;
    private int mainTextX;
    private int timeY;
    private int timeX;
    private int titleY;
    private int titleX;
    private int bpmTextY;
    private int bpmTextX;
    private int textHeight;
    private int primaryStrokeWidth;
    private int secondaryStrokeWidth;
    private View.OnTouchListener centerTouchListener;
    private int primaryProgressColor;
    private int durationTextColor;
    private int backCircleColor;
    private CountdownDrawer timerDrawer;
    private CountdownDrawer lowerDrawer;
    private CountdownDrawer upperDrawer;
    int accentColor;
    private float nextExerciseSize;
    private Context context;
    ImageView gifView;
    private int centerX;
    private int centerY;
    private int height;
    private int width = 0;
    /**
     * Fraction of the view width used as the segment ring stroke; 0.030 on a 1000 px wide view
     * gives 30 px.
     */
    private float primaryProgressStrokeWidthPercent = 0.030f;
    /**
     * Multiplier on the primary stroke width, not on the view width: 1.5 with a 30 px primary
     * stroke gives a 45 px inner arc.
     */
    private float secondaryProgressStrokeWidthPercent = 1.5f;
    /**
     * Fraction of outerRadius by which the segment ring is pulled inward; 0 keeps it at
     * outerRadius.
     */
    private float primaryProgressOffset = 0;
    private float secondaryProgressOffset;
    /**
     * Current exercise progress in percent, 0 to 100, converted to degrees only when drawing.
     */
    private float currentExerciseProgressValue = 0;
    /**
     * Segments after this index are not drawn, so exercises not yet reached stay empty.
     */
    private int currentSegmentIndex = 0;
    /**
     * Alpha out of 255 applied to all text paints; it is reapplied after each setColor in
     * updateLayout because setColor replaces the alpha.
     */
    private int timeAlpha = 221;
    private int secondaryAlpha = 132;
    private String timeText = "00:00";
    private String titleText = null;
    private int titleScrollMaxLength = 15;
    private float mainTextSize;
    private int outerRadius;
    /**
     * Segments in the flattened order set by set and exercise by exercise; each progress value is
     * a sweep angle in degrees.
     */
    private List<ProgressSegment> segments = new ArrayList<>();
    private int backCircleStrokeWidth;
    private int primaryStrokeWidthGap;
    private Paint backCirclePaint;
    ProgressSegment currentSegment;
    private int smallRectWidth;
    private int innerRectWidth;
    private Paint bpmPaint;
    Drawable heartIcon;
    String bpmText;
    private View selfView;
    private ProgressAnimator progressAnimator;
    private boolean pressNextActive = false;// if true then the next exercise animation plays
    private boolean alwaysShowNext = false;
    boolean gifVisible = true;
    boolean dualProgressMode = false;
    boolean bpmVisible = false;
    boolean initialized = false;
    int segmentCount;

    /**
     * Layout runs here with width and height still 0, so all sizes start at 0; onSizeChanged later
     * rebuilds them through initLayout. The field initializers, including
     * circleStrokeWidthPercent, have already run by this point.
     */
    public CircleBar(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.context = context;
        selfView = this;
        progressAnimator = new ProgressAnimator(0.025f);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrSet,
                R.styleable.CircleBar,
                0, 0);
        try {
            // Colors come from the view's XML attributes, with app color resources used when an
            // attribute is absent.
            durationTextColor = typedArray.getColor(R.styleable.CircleBar_durationTextColor, ContextCompat.getColor(context, R.color.defaultDurationTextColor));
            backCircleColor = typedArray.getColor(R.styleable.CircleBar_backCircleColor, ContextCompat.getColor(context, R.color.defaultBackCircleColor));

        } finally {
            // The TypedArray is recycled in finally so it is released even if reading a color
            // throws.
            typedArray.recycle();
        }
        updateLayout();
    }

    /**
     * Converts a percentage to a sweep angle: 25 becomes 90 degrees.
     */
    private void addSegment(float progress, int color) {
        float progressAngle = (progress / 100) * 360f;
        ProgressSegment segment = new ProgressSegment(progressAngle, color, primaryStrokeWidth);
        segments.add(segment);
    }


    /**
     * Rebuilds every paint, radius, rectangle and text position from the current width and height.
     * With a 1000 x 1600 view: primary stroke 30, secondary stroke 45, back stroke 30, gap 67 + 30
     * = 97, outerRadius 500 - 30 = 470, secondaryProgressOffset 56.4, primaryRadius 470,
     * secondaryRadius 413.6, innerRadius 373.
     */
    private void updateLayout() {
        accentColor = ContextCompat.getColor(context, R.color.orange);
        heartIcon = ContextCompat.getDrawable(context, R.drawable.ic_hearth_24);

        mainTextSize = height * 0.12f;// large text size
        backCircleStrokeWidth = (int) (width * circleStrokeWidthPercent);
        primaryStrokeWidth = (int) (width * primaryProgressStrokeWidthPercent);
        secondaryStrokeWidth = (int) ((primaryStrokeWidth * secondaryProgressStrokeWidthPercent));
        primaryStrokeWidthGap = (int) ((secondaryStrokeWidth * 1.5f) + width * circleStrokeWidthPercent);

        // The radius follows the shorter half of the view so the ring fits both ways; 1000 x 1600
        // uses centerX 500.
        if (centerX > centerY) {
            outerRadius = centerY - primaryStrokeWidth;
        } else {
            outerRadius = centerX - primaryStrokeWidth;
        }
        secondaryProgressOffset = outerRadius * 0.12f;
        Typeface mainLightTypeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Medium.ttf");
        Typeface mainTypeface = FontLoader.getTypeface(context);

        // red paint
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);

        // back circle paint
        backCirclePaint = new Paint();
        backCirclePaint.setAntiAlias(true);
        backCirclePaint.setColor(backCircleColor);
        backCirclePaint.setStyle(Paint.Style.STROKE);
        backCirclePaint.setStrokeCap(Paint.Cap.BUTT);
        backCirclePaint.setStrokeWidth(backCircleStrokeWidth);
        // Segments may have been created before the size was known, so their stroke widths are
        // refreshed here to match the new primary width.
        for (int i = 0; i < segments.size(); i++) {
            ProgressSegment segment = segments.get(i);
            segment.paint.setStrokeWidth(primaryStrokeWidth);
        }

        // secondary progress paint
        primaryProgressPaint = new Paint();
        primaryProgressPaint.setAntiAlias(true);
        primaryProgressPaint.setColor(primaryProgressColor);
        primaryProgressPaint.setStyle(Paint.Style.STROKE);
        primaryProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryProgressPaint.setStrokeWidth(secondaryStrokeWidth);

        mainTextPaint = new Paint();
        mainTextPaint.setAntiAlias(true);
        mainTextPaint.setColor(durationTextColor);
        mainTextPaint.setAlpha(timeAlpha);

        mainTextPaint.setTextSize(mainTextSize);
        mainTextPaint.setTypeface(mainTypeface);

        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);
        subTextPaint.setColor(durationTextColor);
        subTextPaint.setAlpha(timeAlpha);
        subTextPaint.setTextSize(height * 0.07f);
        subTextPaint.setTypeface(mainTypeface);


        bpmPaint = new Paint();
        bpmPaint.setAntiAlias(true);
        bpmPaint.setColor(durationTextColor);
        bpmPaint.setAlpha(timeAlpha);
        bpmPaint.setTextSize(height * 0.05f);
        bpmPaint.setTypeface(mainTypeface);


        timerDrawer = new CountdownDrawer(boldTypeface);
        upperDrawer = new CountdownDrawer(boldTypeface);
        lowerDrawer = new CountdownDrawer(boldTypeface);

        Rect bounds = new Rect();

        // primaryProgressOffset is scaled by outerRadius, so 0.1 on a 470 px radius shrinks the
        // ring to 423.
        primaryRadius = outerRadius - outerRadius * primaryProgressOffset;
        primaryArcRect = new RectF(width / 2 - primaryRadius, height / 2 - primaryRadius,
                width / 2 + primaryRadius, height / 2 + primaryRadius);

        secondaryRadius = outerRadius - secondaryProgressOffset - outerRadius * primaryProgressOffset;
        secondaryArcRect = new RectF(width / 2 - secondaryRadius, height / 2 - secondaryRadius,
                width / 2 + secondaryRadius, height / 2 + secondaryRadius);

        // The inner area is inset from the ring by the gap so the center content stays clear of
        // the arcs; the text drawer widths are 90% and 70% of it.
        innerRadius = primaryRadius - primaryStrokeWidthGap;
        innerRectWidth = (int) (innerRadius * 0.9f);
        smallRectWidth = (int) (innerRadius * 0.7f);

        // The fixed sample "00:00" keeps text height and the centered x position stable however
        // the displayed time changes.
        mainTextPaint.getTextBounds("00:00", 0, 5, bounds);
        textHeight = bounds.height();

        // The large time sits 8% of the view height above the bottom of the inner arc.
        mainTextY = (int) (secondaryArcRect.bottom - height * 0.08f);
        mainTextX = centerX - bounds.width() / 2;

        subTextPaint.getTextBounds("00:00", 0, 5, bounds);
        timeY = (int) (mainTextY - textHeight * 0.5f);
        timeX = (int) (centerX + width * 0.04f);
        int timeSubWidth = bounds.width();

        // The "x100" sample sizes the multiplier slot, so titleX places the multiplier to the left
        // of center while the small time text starts to the right of center.
        subTextPaint.getTextBounds("x100", 0, 4, bounds);
        titleY = (int) (mainTextY - textHeight * 0.5f);
        titleX = (int) (centerX - width * 0.04f - timeSubWidth * 0.5f - bounds.width() * 0.5f);

        // The timer drawer gets two rectangles sharing the same bottom, one 9% of the height tall
        // and one reaching up to 20% below the inner arc's top.
        int rect1Bottom = (int) (mainTextY - textHeight - height * 0.05f);
        timerDrawer.setRects(
                new Rect(centerX - innerRectWidth, (int) (rect1Bottom - height * 0.09f), centerX + innerRectWidth, rect1Bottom),
                new Rect(centerX - innerRectWidth, (int) (secondaryArcRect.top + height * 0.2f), centerX + innerRectWidth, rect1Bottom));

        // Stacked upward from the timer drawer's top: upperDrawer's bottom is 10% of the height
        // above it and lowerDrawer's bottom a further 9% higher, each 6% tall.
        int rect2Bottom = (int) (timerDrawer.getTop() - height * 0.1f);
        int rect3Bottom = (int) (rect2Bottom - height * 0.09f);
        upperDrawer.setRect(new Rect(centerX - smallRectWidth, (int) (rect2Bottom - height * 0.06f), centerX + smallRectWidth, rect2Bottom));
        lowerDrawer.setRect(new Rect(centerX - smallRectWidth, (int) (rect3Bottom - height * 0.06f), centerX + smallRectWidth, rect3Bottom));

        bpmTextX = (int) (centerX + width * 0.25f);
        bpmPaint.getTextBounds("70", 0, 2, bounds);
        int textHeightBig = bounds.height();
        // The heart icon is slightly taller than the bpm digits and starts left of the bpm text,
        // at 18% versus 25% of the width right of center.
        int heartIconSize = (int) (textHeightBig + width * 0.01f);
        bpmTextY = centerY + (heartIconSize / 2);
        heartIcon.setBounds((int) (centerX + width * 0.18f),
                bpmTextY - (heartIconSize),
                (int) (centerX + width * 0.18f) + heartIconSize,
                (int) (bpmTextY + width * 0.005f));

        // Half of the 10% gap above the timer drawer, so the dots sit midway between it and
        // upperDrawer.
        dotY = (int) (timerDrawer.getTop() - height * 0.1f * 0.5f);
    }

    /**
     * Init all the layout
     * Also triggered when screen size changes
     */
    private void initLayout() {
        // A zero center means the view has not been sized yet, so layout is deferred and
        // initialized stays false.
        if (centerX == 0) return;
        updateLayout();
        layoutGifView();
        initialized = true;
    }

    /**
     * Sizes the image to 40% of the smaller dimension, centers it horizontally and places it 30%
     * down the free vertical space; for 1000 x 1600 that is 400 px with margins 300 and 360.
     */
    private void layoutGifView() {
        // Config gif
        int gifPlayerSize = (int) (width * 0.4f);
        if (width > height) {
            gifPlayerSize = (int) (height * 0.4f);
        }
        LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(gifPlayerSize, gifPlayerSize);
        gifParams.setMargins(((int) ((width - gifPlayerSize) * 0.5f)), ((int) ((height - gifPlayerSize) * 0.3f)), 0, 0);
        // The start margin is set as well so the horizontal centering also holds in right-to-left
        // layouts.
        MarginLayoutParamsCompat.setMarginStart(gifParams, (int) ((width - gifPlayerSize) * 0.5f));
        if (gifView != null)
            gifView.setLayoutParams(gifParams);
    }

    /**
     * Gets the distance of a point on the screen from the centre
     *
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     * @return the distance
     */
    private float distanceFromCenter(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // Plain Euclidean distance, used to decide whether a touch lands inside the ring.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Clear all the progress segments.
     */
    public void clearSegments() {
        segments.clear();
    }


    /**
     * Refresh the view, this is required to update the animation
     */
    public void refresh() {
        // postInvalidate is used so this can be called from a non-UI thread, such as a timer
        // callback.
        selfView.postInvalidate();
    }

    /**
     * Set the title and the color of the current exercise progress
     */
    public void setTitleColor(String title, int accentColor) {
        // Calls before the first sized layout are ignored because the paint and drawers are not
        // yet sized.
        if (!initialized) return;
        primaryProgressColor = accentColor;
        primaryProgressPaint.setColor(primaryProgressColor);
        // The dot is shown only when the image is hidden and single progress mode is on, the same
        // rule used in setGifVisibility.
        boolean showDot = !gifVisible && !dualProgressMode;
        timerDrawer.setTitle(title, accentColor, showDot);
    }

    public float getCircleStrokeWidthPercent() {
        return circleStrokeWidthPercent;
    }


    public float getPrimaryProgressStrokeWidthPercent() {
        return primaryProgressStrokeWidthPercent;
    }


    public float getSecondaryProgressStrokeWidthPercent() {
        return secondaryProgressStrokeWidthPercent;
    }


    public int getTitleScrollMaxLength() {
        return titleScrollMaxLength;
    }

    /**
     * A positive count shows a small "x3"-style multiplier beside a small time; zero or a negative
     * count falls back to the single large time.
     */
    public void setTimeAndMultiplier(String timeText, int setsCount) {
        this.timeText = timeText;
        if (setsCount > 0) {
            this.titleText = "x" + setsCount;
        } else {
            this.titleText = null;
        }

    }

    public void reset() {
        progressAnimator.reset();
        timerDrawer.reset();
        // The upper and lower drawers are only reset in dual progress mode, since only that mode
        // draws them.
        if (dualProgressMode) {
            lowerDrawer.reset();
            upperDrawer.reset();
        }
        refresh();
    }


    /**
     * Expects at least one list and every list the same size as the first; if the segment count
     * differs from lists times exercises, it logs and changes nothing. Each angle is duration
     * times 360 over totalDuration, so 30 of 120 seconds gives 90 degrees.
     */
    public void updateSegmentProgress(List<Exercise>[] exercisesLists, float totalDuration) {
        int exercisesCount = exercisesLists[0].size();
        if (segments.size() != exercisesCount * exercisesLists.length) {
            Log.v("error", "totalProgressSegments.size():" + segments.size() + "  exercises:" + exercisesCount * exercisesLists.length);
            return;
        }
        int segmentIndex = 0;


        for (int setIndex = 0; setIndex < exercisesLists.length; setIndex++) {

            float progress = 0;
            for (int i = 0; i < exercisesCount; i++) {
                float progressAngle = (exercisesLists[setIndex].get(i).data.duration * 360 / totalDuration);
                segments.get(segmentIndex).progress = progressAngle;
                segmentIndex++;
            }
        }
    }

    /**
     * The index is stored even with no segments; otherwise it must be a valid index, and the given
     * percent replaces that segment's angle, so 50 becomes 180 degrees.
     */
    public void setCurrentSegmentProgress(float progress, int currentSegment) {
        currentSegmentIndex = currentSegment;
        if (segments.size() > 0) {
            segments.get(currentSegment).progress = (progress / 100) * 360f;
        }
    }

    private float circleStrokeWidthPercent = 0.03f;

    /**
     * Sets the stroke width of the back circle
     * Width will be a fraction of the view width
     *
     * @param circleStrokeWidthPercent
     */
    public void setCircleStrokeWidthPercent(float circleStrokeWidthPercent) {
        this.circleStrokeWidthPercent = circleStrokeWidthPercent;
        // initLayout only rebuilds once the view has a size, so values set earlier take effect at
        // the first onSizeChanged.
        initLayout();
    }

    /**
     * Set the progress of the current exercise, which is on the second inner circle
     *
     * @param progress
     */
    public void setCurrentExerciseProgress(float progress) {
        // Only stored; the new value shows on the next draw, so callers should call refresh.
        currentExerciseProgressValue = progress;
    }

    /**
     * Show or hide the image
     * If always show next is enabled, the image is always hidden
     *
     * @param visible
     */
    public void setGifVisibility(boolean visible) {
        // Without an image view nothing changes, including the timer drawer's dot state.
        if (gifView == null) return;
        // alwaysShowNext takes priority and keeps the image hidden whatever is requested.
        if (alwaysShowNext) {
            gifView.setVisibility(GONE);
            gifVisible = false;
        } else if (visible) {
            gifView.setVisibility(VISIBLE);
            gifVisible = true;
        } else {
            gifView.setVisibility(GONE);
            gifVisible = false;
        }
        if (timerDrawer != null) timerDrawer.setShowDot(!gifVisible && !dualProgressMode);
    }

    /**
     * Sets the image view that shows the exercise gif
     */
    public void setImage(ImageView gifView) {
        this.gifView = gifView;
    }

    /**
     * Sets the size of the next exercise
     *
     * @param nextExerciseSize
     */
    public void setNextExerciseSize(float nextExerciseSize) {
        this.nextExerciseSize = nextExerciseSize;
    }

    /**
     * Adds a touch listener to the centre of the circle
     *
     * @param listener
     */
    public void setOnCenterTouchListener(View.OnTouchListener listener) {
        centerTouchListener = listener;
    }

    public void setPressNextActive(boolean pressNextActive) {
        this.pressNextActive = pressNextActive;
    }

    /**
     * Sets the offset of the primary progress circle, as a fraction of the outer radius
     *
     * @param primaryProgressOffset
     */
    public void setPrimaryProgressOffset(float primaryProgressOffset) {
        this.primaryProgressOffset = primaryProgressOffset;
        // Unlike the stroke setters this calls updateLayout directly, so it recomputes geometry
        // even before sizing but does not reposition the image.
        updateLayout();
    }

    public void setPrimaryProgressStrokeWidthPercent(float primaryProgressStrokeWidthPercent) {
        this.primaryProgressStrokeWidthPercent = primaryProgressStrokeWidthPercent;
        initLayout();
    }

    /**
     * Sets the stroke width of the current exercise progress, relative to the primary stroke width
     *
     * @param secondaryProgressStrokeWidthPercent
     */
    public void setSecondaryProgressStrokeWidthPercent(float secondaryProgressStrokeWidthPercent) {
        this.secondaryProgressStrokeWidthPercent = secondaryProgressStrokeWidthPercent;
        initLayout();
    }

    /**
     * Creates one empty progress segment for each exercise, in the color of the exercise
     * Each progress segment will indicate the duration of an exercise
     */
    public void setSegments(List<Exercise>[] exercisesList) {
        // Each segment starts at 0 degrees, in the same flattened order that updateSegmentProgress
        // fills, so both calls must receive the same lists.
        segments.clear();
        for (int e = 0; e < exercisesList.length; e++) {
            for (int i = 0; i < exercisesList[e].size(); i++) {
                addSegment(0, exercisesList[e].get(i).data.getColor(context));
            }
        }

    }

    /**
     * Set text for the middle
     *
     * @param text
     */
    public void setTime(String text) {
        this.timeText = text;
        this.titleText = null;
    }

    /**
     * Needs the paints from updateLayout, which the constructor has already created; the stored
     * value also survives later layout rebuilds.
     */
    public void setTimeAlpha(int alpha) {
        this.timeAlpha = alpha;
        mainTextPaint.setAlpha(alpha);
        subTextPaint.setAlpha(alpha);
        bpmPaint.setAlpha(alpha);
    }

    public void setTitleScrollMaxLength(int maxLength) {
        this.titleScrollMaxLength = maxLength;
    }

    public void setAlwaysShowNext(boolean alwaysShow) {
        this.alwaysShowNext = alwaysShow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until initLayout has run with a real size.
        if (!initialized) return;

        timerDrawer.draw(canvas);
        // In dual mode with the image hidden, the two extra drawers and two small dots, 8 px
        // either side of center with radius 4, fill the image's space.
        if (!gifVisible && dualProgressMode) {
            upperDrawer.draw(canvas);
            lowerDrawer.draw(canvas);
            canvas.drawCircle(centerX - 8, dotY, 4, mainTextPaint);
            canvas.drawCircle(centerX + 8, dotY, 4, mainTextPaint);
        }
        if (bpmVisible) {
            canvas.drawText(bpmText, bpmTextX, bpmTextY, bpmPaint);
            heartIcon.draw(canvas);
        }

        // progress graph back
        canvas.drawCircle(centerX, centerY, primaryRadius, backCirclePaint);
        // progress graph
        float currentSectionStartAngle = -90;
        segmentCount = segments.size();
        for (int i = 0; i < segmentCount; i++) {
            currentSegment = segments.get(i);
            // Stops after the current segment so segments not yet reached are not drawn.
            if (i > currentSegmentIndex) break;
            Paint p = currentSegment.paint;
            canvas.drawArc(primaryArcRect, currentSectionStartAngle, currentSegment.progress, false, p);
            currentSectionStartAngle += currentSegment.progress;
        }

        // current exercise progress
        if (pressNextActive) {
            // The inner arc is drawn as a full circle whose alpha follows the animator; a value of
            // 0.5 gives alpha 127.
            float bounceProgress = progressAnimator.getValue();
            int alpha = (int) (bounceProgress * 255f);
            primaryProgressPaint.setAlpha(alpha);
            canvas.drawArc(secondaryArcRect, -90, 360, false, primaryProgressPaint);
        } else {
            // Alpha is restored to opaque because the pulsing branch changes it on this shared
            // paint.
            primaryProgressPaint.setAlpha(255);
            canvas.drawArc(secondaryArcRect, -90, (currentExerciseProgressValue / 100) * 360f, false, primaryProgressPaint);
        }

        if (titleText != null) {
            canvas.drawText(titleText, titleX, titleY, subTextPaint);
            canvas.drawText(timeText, timeX, timeY, subTextPaint);
        } else canvas.drawText(timeText, mainTextX, mainTextY, mainTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the measured size rather than the w and h arguments to derive the center and
        // layout.
        this.height = getMeasuredHeight();
        this.width = getMeasuredWidth();
        this.centerX = width / 2;
        this.centerY = height / 2;
        initLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distanceFromCenter = distanceFromCenter(event.getX(), event.getY());
        // Touches inside the primary radius go to the center listener if one is set; all others
        // return false, so the view does not consume them.
        if (distanceFromCenter < primaryRadius) if (centerTouchListener != null)
            return centerTouchListener.onTouch(this, event);
        return false;
    }


    public void setBPM(String bpmText) {
        // Ignored before layout; a null hides the bpm text and icon while keeping the last text,
        // and a new value shows on the next draw.
        if (!initialized) return;
        if (bpmText == null) this.bpmVisible = false;
        else {
            this.bpmVisible = true;
            this.bpmText = bpmText;
        }
    }

}
