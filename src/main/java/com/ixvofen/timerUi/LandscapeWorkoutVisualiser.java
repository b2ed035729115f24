/*
 * Landscape workout screen drawn on a flat canvas rather than a circle. A thin bar along the top
 * shows every exercise as a colored block, with tick marks and cumulative progress on top. Below
 * the bar, the area fills from left to right in the current exercise's color. Two rounded bubbles
 * sit under the bar and carry scrolling primary and secondary labels, with the large time text
 * near the bottom. updateLayout turns the view size and dp constants into rectangles and text
 * positions, and onDraw reads them. Touches in the middle band go to the center touch listener.
 * List mode and large mode change the layout and hide the image.
 */
package com.ixvofen.timerUi;

import app.workout.TextLabel;
import fonts.FontLoader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.MarginLayoutParamsCompat;

import com.ixvofen.exercisetimer.R;

public class LandscapeWorkoutVisualiser extends AbstractCircleView {

    Paint progressPaint;
    /**
     * Height of each label bubble as a fraction of the view height.
     */
    static float heightRatio = .08f;

    int bubbleOffset;

    protected Point secondaryLabelPoint, primaryLabelPoint;
    Paint labelPaint;
    int barPadding;
    int smallPadding;
    int textInset;
    int tickSpacing;

    int defaultBarHeight;
    protected int barHeight;
    Paint primaryBarPaint;
    Paint secondaryBarPaint;
    RectF primaryBubble;
    RectF secondaryBubble;
    Paint tickPaint;
    Paint highlightPaint;

    Rect backgroundRect;
    Rect fullRect;
    /**
     * The middle band between the top bar and the bottom time area. Only touches inside it are
     * forwarded.
     */
    Rect touchRect;
    Rect topRect;

    Paint backgroundPaint;
    Paint centerCirclePaint;
    RectF centerCircleRect;
    protected int bottomHeight;

    int progressColor;

    boolean listMode = false;
    boolean largeMode = false;

    public LandscapeWorkoutVisualiser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addSegment(float degrees, int color) {
        // Takes a percent and stores it in degrees, so 25 becomes 90. setSegments always passes 0.
        segments.add(new ProgressSegment(degrees / 100f * 360, color));
    }

    @Override
    protected void initPaints() {
        this.accentColor = ContextCompat.getColor(context, R.color.orange);
        this.icon = ContextCompat.getDrawable(context, R.drawable.ic_hearth_24);
        // With the 480 dpi example, the 24 dp bar is 72 px high and the 8 dp tick spacing is 24
        // px.
        defaultBarHeight = (int) dpToPx(24, context);
        barHeight = defaultBarHeight;
        tickSpacing = (int) dpToPx(8, context);
        barPadding = (int) dpToPx(4, context);
        smallPadding = (int) dpToPx(2, context);
        textInset = (int) dpToPx(16, context);

        //init font
        Typeface somaTypeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Medium.ttf");
        Typeface somaTypefaceThin = FontLoader.load(context);


        secondaryLabelPoint = new Point();
        primaryLabelPoint = new Point();

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(Color.RED);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        // progressColor is still 0 at this point. The real color arrives from setProgressColors.
        progressPaint.setColor(progressColor);

        //Circle
        centerCirclePaint = new Paint();
        centerCirclePaint.setAntiAlias(true);
        centerCirclePaint.setColor(Color.WHITE);
        centerCirclePaint.setAlpha(50);

        //Background
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(timeColor);
        // setAlpha is applied after setColor because setColor replaces the alpha as well.
        backgroundPaint.setAlpha(50);

        //color segments
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).paint.setStrokeWidth(0);//no stroke
            segments.get(i).paint.setStyle(Paint.Style.FILL);
        }

        //time progress fill (current exercise completed)
        progressFillPaint = new Paint();
        progressFillPaint.setAntiAlias(true);
        progressFillPaint.setColor(timeColor);
        // strokeWidth is still 0 during construction. It is computed later by updateLayout from
        // the view width.
        progressFillPaint.setStrokeWidth(strokeWidth);


        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAlpha(30);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAlpha(80);

        //time text
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(durationTextColor);
        timePaint.setAlpha(timeAlpha);
        timePaint.setTypeface(somaTypefaceThin);

        subTimePaint = new Paint();
        subTimePaint.setAntiAlias(true);
        subTimePaint.setColor(durationTextColor);
        subTimePaint.setAlpha(timeAlpha);
        subTimePaint.setTypeface(somaTypefaceThin);

        bpmPaint = new Paint();
        bpmPaint.setAntiAlias(true);
        bpmPaint.setColor(durationTextColor);
        bpmPaint.setAlpha(timeAlpha);
        bpmPaint.setTypeface(somaTypefaceThin);

        //bars
        secondaryBarPaint = new Paint();
        secondaryBarPaint.setAntiAlias(true);

        primaryBarPaint = new Paint();
        primaryBarPaint.setAntiAlias(true);

        //scrolling labels on bars
        timeText = new TextLabel(somaTypeface);
        secondaryText = new TextLabel(somaTypeface);
        primaryText = new TextLabel(somaTypeface);

        //bubble value labels
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(13, context));
        labelPaint.setTypeface(somaTypefaceThin);
        labelPaint.setColor(Color.WHITE);


        // Runs with a zero width and height during construction. The real values come from the
        // onSizeChanged pass.
        updateLayout();
    }

    @Override
    protected void updateLayout() {
        Rect bounds = new Rect();
        bottomHeight = (int) dpToPx(82, context);
        // The time text is 40% of the view height, for example 160 px for a 400 px view. Large
        // mode uses a taller 112 dp bottom area and 35%, which is 140 px.
        timeTextSize = height * .4f;

        if (largeMode) {
            bottomHeight = (int) dpToPx(112, context);
            timeTextSize = height * .35f;
        }
        backgroundRect = new Rect(0, barHeight, width, height);
        fullRect = new Rect(0, 0, width, height);
        touchRect = new Rect(0, barHeight, width, height - bottomHeight);
        topRect = new Rect(0, 0, width, barHeight);

        primaryRadius = (int) (width * primaryStrokeWidthPercent);
        offsetX = (int) (width * circleStrokeWidthPercent);
        // The stroke width is a multiple of primaryRadius, which is itself a fraction of the
        // width.
        strokeWidth = (int) (primaryRadius * secondaryStrokeWidthPercent);
        iconOffset = (int) (strokeWidth * 1.5f + width * circleStrokeWidthPercent);

        bpmPaint.setTextSize(height * .05f);

        subTimePaint.setTextSize(timeTextSize * .6f);
        timePaint.setTextSize(timeTextSize);
        if (listMode) {
            subTimePaint.setTextSize(timeTextSize * .4f);
        }

        // Measures a fixed "00:00" so the layout does not shift as the digits change.
        timePaint.getTextBounds("00:00", 0, "00:00".length(), bounds);
        timeHeight = bounds.height();

        timeBaseline = height - bottomHeight;

        // Centers the sample time text horizontally around centerX.
        timeX = centerX - bounds.width() / 2;

        subTimePaint.getTextBounds("00:00", 0, "00:00".length(), bounds);
        subTimeY = (int) (timeBaseline - bounds.height() * .5f);
        subTimeX = (int) (centerX + width * .04f);
        int mtw = bounds.width();

        subTimePaint.getTextBounds("x100", 0, "x100".length(), bounds);
        multiplierY = subTimeY;
        // Places the multiplier left of center: 4% of the width, plus half the small time width,
        // plus a quarter of the "x100" width. The small time starts 4% right of center.
        multiplierX = (int) (centerX - width * .04f - mtw * .5f - (float) bounds.width() * .25f);


        // Both bubbles span 20% of the width each side of center, so a 1000 px view gives 300 to
        // 700.
        float left = (int) (centerX - width * .2f);
        float right = (int) (centerX + width * .2f);
        // The primary bubble starts one padding below the bar and is 8% of the height tall. With a
        // 72 px bar, 12 px padding and a 400 px view, it runs from 84 to 116, and the secondary
        // bubble from 128 to 160.
        float bottom = (int) (barHeight + barPadding + (height * heightRatio));
        primaryBubble = new RectF(left, barHeight + barPadding, right, bottom);

        float top = bottom + barPadding;
        bottom = (int) (bottom + barPadding + (height * heightRatio));
        secondaryBubble = new RectF(left, top, right, bottom);

        labelPaint.getTextBounds("00:00", 0, "00:00".length(), bounds);
        secondaryLabelPoint.x = (int) (secondaryBubble.right - bounds.width() - textInset);
        // Text bounds are measured from the baseline and their top is negative. Subtracting their
        // center moves the baseline so the text sits vertically centered in the bubble.
        secondaryLabelPoint.y = (int) (secondaryBubble.centerY() - bounds.centerY());

        labelPaint.getTextBounds("00:00", 0, "00:00".length(), bounds);
        primaryLabelPoint.x = (int) (primaryBubble.right - bounds.width() - textInset);
        primaryLabelPoint.y = (int) (primaryBubble.centerY() - bounds.centerY());

        if (listMode) {
            // In list mode the value labels are not drawn. Their x is pushed to the bubble's right
            // edge, so the scrolling text bounds below can use almost the full bubble.
            primaryLabelPoint.x = (int) primaryBubble.right;
            secondaryLabelPoint.x = (int) secondaryBubble.right;
        }

        primaryText.enableScroll();
        secondaryText.enableScroll();

        primaryText.setBounds(new Rect((int) (primaryBubble.left + textInset), (int) (primaryBubble.top + barPadding), primaryLabelPoint.x - tickSpacing, (int) (primaryBubble.bottom - barPadding)));
        secondaryText.setBounds(new Rect((int) (secondaryBubble.left + textInset), (int) (secondaryBubble.top + barPadding), secondaryLabelPoint.x - tickSpacing, (int) (secondaryBubble.bottom - barPadding)));
        int timeTextBottom = (int) (timeBaseline - timeHeight - height * .04f);
        // The time text fills the full width, from just under the secondary bubble down to above
        // the time digits.
        timeText.setBounds(new Rect(0, (int) (secondaryText.getBottom() + height * .02f), width, timeTextBottom));

        float ss = timeHeight / 2f;
        // A square of side timeHeight, centered halfway between the left edge and the start of the
        // time text, and placed just below the time text bounds.
        centerCircleRect = new RectF(timeX / 2f - ss, timeTextBottom + height * .04f, timeX / 2f + ss, timeTextBottom + height * .04f + timeHeight);

        bpmX = (int) (centerX + width * .25f);
        bpmPaint.getTextBounds("70", 0, "70".length(), bounds);
        int bpmHeight = (int) (bounds.height() + width * .01f);
        bpmY = centerY + bpmHeight / 2;
        // The heart icon is a square with the height of the BPM text. Its left edge is 18% of the
        // width right of center, and it ends just below the BPM baseline.
        icon.setBounds((int) (centerX + width * .18f), bpmY - bpmHeight, (int) (centerX + width * .18f) + bpmHeight, (int) (bpmY + width * .005f));
    }

    @Override
    public void setCurrentText(String text, int color) {
        if (!ready) {
            return;
        }
        this.timeColor = color;
        progressFillPaint.setColor(timeColor);
        backgroundPaint.setColor(timeColor);
        // setColor resets the alpha, so the semi-transparent alpha is applied again after it.
        backgroundPaint.setAlpha(150);

        timeText.setTextAndColor(text, durationTextColor, !gifVisible && !secondaryActive);
    }

    @Override
    protected void updateImageLayout() {
        // Places the image view over centerCircleRect using size and left/top margins.
        // setLargeLayout and setListMode call updateLayout without calling this.
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams((int) centerCircleRect.width(), (int) centerCircleRect.height());
        glp.setMargins((int) centerCircleRect.left, (int) centerCircleRect.top, 0, 0);
        MarginLayoutParamsCompat.setMarginStart(glp, (int) centerCircleRect.left);
        if (gifView != null) {
            gifView.setLayoutParams(glp);
        }

    }

    public boolean isCenterVisible() {
        // The center circle is drawn only while the image is shown and list mode is off.
        return gifVisible && !listMode;
    }

    public void setLargeLayout(boolean largeLayout) {
        this.largeMode = largeLayout;
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first sized layout has run, because the rectangles are still
        // null before that.
        if (!ready) {
            return;
        }

        //draw background first
        canvas.drawRect(backgroundRect, backgroundPaint);

        //draw segments
        segmentCount = segments.size();
        float sizeAngle = 0;
        float currentExerciseDegrees = 0;
        for (int i = 0; i < segmentCount; i++) {
            currentSegment = segments.get(i);

            // Segment angles are used as fractions of a full turn, so a 90° segment covers a
            // quarter of the width, placed after the widths of the earlier segments.
            float left = sizeAngle / 360f; //use angle as percentage
            canvas.drawRect(width * left, 0, width * left + width * (currentSegment.sweepAngle / 360f), barHeight, currentSegment.trackPaint);

            sizeAngle += currentSegment.sweepAngle;

            // Completed segments count with their full sweep, and the current one counts with its
            // progressAngle. Later segments count with nothing.
            if (i == currentSegmentIndex) {
                //add progress within the current exercise
                currentExerciseDegrees += currentSegment.progressAngle;
            } else if (i < currentSegmentIndex) {
                //add whole completed exercise
                currentExerciseDegrees += currentSegment.sweepAngle;
            }
        }

        //ticks
        for (int i = 0; i < width; i += tickSpacing) {
            canvas.drawLine(i, 0, i, barHeight, tickPaint);
        }

        //draw cumulative exercise progress
        canvas.drawRect(0, 0, width * (currentExerciseDegrees / 360f), barHeight, progressPaint);

        //draw current exercise progress
        if (pressNextActive) {
            // While the next press is active, the whole area below the bar pulses. The animator's
            // value times 255 sets its alpha.
            progressFillPaint.setAlpha((int) (fadeAnimator.getValue() * 255));
            canvas.drawRect(0, barHeight, width, height, progressFillPaint);
        } else {
            progressFillPaint.setAlpha(255);
            // Otherwise the fill width follows the percent, so 50 fills half the width.
            canvas.drawRect(0, barHeight, width * (currentExerciseProgress / 100), height, progressFillPaint);
        }

        //draw current text
        timeText.draw(canvas);

        //draw center circle
        if (isCenterVisible()) {
            canvas.drawCircle(centerCircleRect.centerX(), centerCircleRect.centerY(), centerCircleRect.height() / 2, centerCirclePaint);
        }

        //draw labels
        if (secondaryText.hasText()) {
            canvas.drawRoundRect(secondaryBubble, tickSpacing, tickSpacing, secondaryBarPaint);
            secondaryText.draw(canvas);
            if (!listMode) {
                canvas.drawText(secondaryLabel, secondaryLabelPoint.x, secondaryLabelPoint.y, labelPaint);
            }
        }

        if (primaryText.hasText()) {
            canvas.drawRoundRect(primaryBubble, tickSpacing, tickSpacing, primaryBarPaint);
            primaryText.draw(canvas);
            if (!listMode) {
                canvas.drawText(primaryLabel, primaryLabelPoint.x, primaryLabelPoint.y, labelPaint);
            }
        }


        //draw bpm
        if (bpmActive) {
            canvas.drawText(bpmText, bpmX, bpmY, bpmPaint);
            icon.draw(canvas);
        }

        //draw time text
        if (multiplier != null) {
            // With a multiplier, the small time and "xN" are drawn side by side. Without one, the
            // large time is drawn at the bottom baseline.
            canvas.drawText(multiplier, multiplierX, multiplierY, subTimePaint);
            canvas.drawText(time, subTimeX, subTimeY, subTimePaint);
        } else {
            canvas.drawText(time, timeX, timeBaseline, timePaint);
        }
    }

    /**
     * Handle touch input
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //if the touch is inside the area between the top bar and the bottom area
        if (touchRect.contains((int) event.getX(), (int) event.getY())) {
            if (centerTouchListener != null) {
                return centerTouchListener.onTouch(this, event);
            }
        }
        return false;
    }

    //============= PUBLIC SETTERS =============
    public void setProgressColors(int secondary, int exercise) {
        // The first argument is stored in bubbleOffset and later passed to TextLabel.setText for
        // both labels.
        this.bubbleOffset = secondary;
        this.progressPaint.setColor(exercise);
        this.progressColor = exercise;
    }

    public void setSecondaryLabel(String text, String offset, int color) {
        if (!ready) {
            return;
        }
        // The offset string is the value drawn at the right end of the bubble, unless list mode is
        // on.
        this.secondaryLabel = offset;
        this.secondaryBarPaint.setColor(color);
        this.secondaryText.setText(text, bubbleOffset);

        // This switches the time text out of multiline mode on the next setCurrentText or
        // setGifVisibility call.
        secondaryActive = true;
    }

    public void clearSecondaryLabel() {
        if (!ready) {
            return;
        }
        // Only the text is emptied. secondaryActive keeps its current value.
        secondaryText.setText("", 0);
    }

    public void setPrimaryLabel(String text, String offset, int color) {
        if (!ready) {
            return;
        }
        this.primaryLabel = offset;
        this.primaryBarPaint.setColor(color);
        this.primaryText.setText(text, bubbleOffset);
    }

    @Override
    public void setGifVisibility(boolean visible) {
        if (gifView == null) {
            return;
        }

        // List mode hides the image without changing gifVisible, so the earlier state can be
        // restored when list mode ends.
        if (listMode) {
            gifView.setVisibility(View.GONE);
        } else {
            super.setGifVisibility(visible);
        }
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        updateLayout();
        if (listMode) {
            gifView.setVisibility(View.GONE);
        } else {
            // The image comes back only if it was visible before list mode began.
            if (gifVisible)
                gifView.setVisibility(View.VISIBLE);
        }
    }

    public void clearPrimaryLabel() {
        if (!ready) {
            return;
        }
        primaryText.setText("", 0);
    }
}
