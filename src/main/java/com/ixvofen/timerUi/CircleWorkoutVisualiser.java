/*
 * Draws a circular workout timer: a back ring carrying coloured segments, an inner track for the
 * current exercise's progress, the time text, stacked labels, and an optional bpm value with an
 * icon. initPaints derives every size, paint and position from the view's width, height and center
 * and the base class's percentage fields; updateLayout simply reruns it. Drawing and text updates
 * do nothing until the base class's ready flag is set. Touches that land inside circleRadius are
 * forwarded to centerTouchListener.
 */
package com.ixvofen.timerUi;

import app.workout.TextLabel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MarginLayoutParamsCompat;

import com.ixvofen.exercisetimer.R;
import fonts.FontLoader;

public class CircleWorkoutVisualiser extends AbstractCircleView {
    protected float outerRadius;
    /**
     * Radius of the segment ring; it also bounds the touch area in onTouchEvent.
     */
    protected float circleRadius;
    protected float labelRadius;

    public CircleWorkoutVisualiser(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }
    /**
     * Euclidean distance from the view center, used by onTouchEvent for hit testing.
     */
    private float distanceFromCenter(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
    @Override
    protected void addSegment(float progressPercent, int color) {
        // Converts a percentage into a sweep angle, so 25 percent gives a 90 degree arc.
        segments.add(new ProgressSegment((progressPercent / 100f) * 360f, color,primaryRadius));

    }


    @Override
    protected void initPaints() {
        accentColor = ContextCompat.getColor(context, R.color.orange);
        icon = ContextCompat.getDrawable(context, R.drawable.ic_hearth_24);
        timeTextSize = height * 0.12f;
        primaryRadius = (int) (width * primaryStrokeWidthPercent);
        offsetX = (int) (width * circleStrokeWidthPercent);
        strokeWidth = (int) (primaryRadius * secondaryStrokeWidthPercent);
        iconOffset = (int) (strokeWidth * 1.5f + (width * circleStrokeWidthPercent));
        // The shorter center coordinate limits the ring. For example, centerX 200, centerY 300 and
        // primaryRadius 20 give a radius of 180.
        if(centerX > centerY){
            radius = centerY - primaryRadius;
        }else{
            radius = centerX - primaryRadius;
        }
        ringOffset=radius*0.12f;

        Typeface tfLight =Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        Typeface tfMedium =Typeface.createFromAsset(getContext().getAssets(), "Roboto-Medium.ttf");
        Typeface font = FontLoader.getTypeface(context);

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(Color.RED);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(backCircleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.BUTT);
        circlePaint.setStrokeWidth(offsetX);

        // Segments added before this call get their stroke width refreshed to the new
        // primaryRadius.
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).paint.setStrokeWidth(primaryRadius);
        }

        progressFillPaint = new Paint();
        progressFillPaint.setAntiAlias(true);
        progressFillPaint.setColor(timeColor);
        progressFillPaint.setStyle(Paint.Style.STROKE);
        progressFillPaint.setStrokeCap(Paint.Cap.ROUND);
        progressFillPaint.setStrokeWidth(strokeWidth);


        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(durationTextColor);
        timePaint.setAlpha(timeAlpha);
        timePaint.setTextSize(timeTextSize);
        timePaint.setTypeface(font);

        subTimePaint = new Paint();
        subTimePaint.setAntiAlias(true);
        subTimePaint.setColor(durationTextColor);
        subTimePaint.setAlpha(timeAlpha);
        subTimePaint.setTextSize(height * 0.07f);
        subTimePaint.setTypeface(font);

        bpmPaint = new Paint();
        bpmPaint.setAntiAlias(true);
        bpmPaint.setColor(durationTextColor);
        bpmPaint.setAlpha(timeAlpha);
        bpmPaint.setTextSize(height * 0.05f);
        bpmPaint.setTypeface(font);

        timeText = new TextLabel(tfMedium);
        secondaryText = new TextLabel(tfMedium);
        primaryText = new TextLabel(tfMedium);

        Rect bounds = new Rect();

        // The arc and track rectangles are centered on width/2 and height/2, not on centerX and
        // centerY.
        circleRadius = radius - (radius * primaryProgressOffset);

        arcBounds = new RectF(width / 2 - circleRadius, height / 2 - circleRadius, width / 2 + circleRadius, height / 2 + circleRadius);
        // The track sits inside the segment ring, moved in by ringOffset (12% of radius). For
        // example, radius 180 with primaryProgressOffset 0.1 gives circleRadius 162 and
        // outerRadius 180 - 21.6 - 18 = 140.4.
        outerRadius = radius - ringOffset - (radius * primaryProgressOffset);

        trackBounds = new RectF(width / 2 - outerRadius, height / 2 - outerRadius, width / 2 + outerRadius, height / 2 + outerRadius);


        labelRadius = circleRadius - iconOffset;
        extraMargin = (int) (0.90f * labelRadius);
        margin = (int) (0.70f * labelRadius);

        // timeX is centered using the width of the sample "00:00"; a wider time string is not
        // re-centered.
        timePaint.getTextBounds("00:00", 0, "00:00".length(), bounds);
        timeHeight = bounds.height();
        timeBaseline  = (int) (trackBounds.bottom - height * 0.08f);
        timeX = centerX - bounds.width() / 2;
        subTimePaint.getTextBounds("00:00", 0, "00:00".length(), bounds);
        subTimeY  = (int) (timeBaseline - 0.5f * timeHeight);
        subTimeX  = (int) (centerX +  width * 0.04f );

        // t1 keeps the sub-time sample width before bounds is reused for "x100"; multiplierX then
        // places the multiplier left of center by half of both widths plus 4% of the width.
        int t1 = bounds.width();
        subTimePaint.getTextBounds("x100", 0, "x100".length(), bounds);

        multiplierY = (int) (timeBaseline- 0.5f*timeHeight);
        multiplierX = (int) (centerX - width*0.04f - 0.5f*t1 - 0.5f*bounds.width());

        int center = (int) (timeBaseline - timeHeight - height * 0.05f);
        // Both rectangles end at center and are 2*extraMargin wide; the second one reaches up to
        // 20% of the height below the track's top.
        timeText.setBoundsAndClip(new Rect(centerX-extraMargin, (int) (center - height * 0.09f), centerX+extraMargin, center),
                new Rect(centerX-extraMargin, (int) (trackBounds.top + height * 0.20f), centerX+extraMargin, center));

        // The secondary and primary labels stack above the time label. Each is 6% of the height
        // tall, with pos 10% above the time label's top and pos2 about 9% higher still.
        int pos = (int) (timeText.getTop() - height * 0.10f);
        int pos2 = (int) (pos - height * 0.089999996f);
        secondaryText.setBounds(new Rect(centerX - margin, (int) ((float) pos - height * 0.06f), centerX + margin, pos));
        primaryText.setBounds(new Rect(centerX - margin, (int) ((float) pos2 - height * 0.06f), centerX + margin, pos2));

        bpmX = (int) (centerX + width * 0.25f);

        bpmPaint.getTextBounds("70", 0, "70".length(), bounds);
        int insSize = (int) (bounds.height() + width * 0.01f);
        bpmY = centerY + insSize / 2;
        icon.setBounds((int) (centerX + width * 0.18f), bpmY - insSize, (int) (centerX + width * 0.18f) + insSize, (int) (bpmY + width * 0.005f));

        // Vertical position of the two dots that onDraw draws when the secondary labels show.
        extraSpacing = (int) (timeText.getTop() - height * 0.10f * 0.5f);

    }

    @Override
    protected void updateLayout() {
        initPaints();
    }

    @Override
    public void setCurrentText(String text, int color) {
        // Ignored before the view is ready, because the paints and labels do not exist yet.
        if(!ready){
            return;
        }
        timeColor = color;
        progressFillPaint.setColor(color);
        // The label's last argument is true only when neither the gif nor the secondary labels are
        // showing.
        timeText.setTextAndColor(text, color, !gifVisible && !secondaryActive);

    }

    @Override
    protected void updateImageLayout() {
        // The image is a square of 40% of the shorter side. For example, width 500 and height 800
        // give size 200, a left margin of 150 and a top margin of 180.
        int size = (int) (width * 0.4f);
        if (width > height) {
            size = (int) (height * 0.4f);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins((int) (0.50f * (width - size)), (int) (0.30f * (height - size)), 0, 0);
        MarginLayoutParamsCompat.setMarginStart(params, (int) (0.50f * (width - size)));
        if (gifView != null) {
            gifView.setLayoutParams(params);
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!ready){
            return;
        }

        timeText.draw(canvas);
        if (!gifVisible && secondaryActive) {
            secondaryText.draw(canvas);
            primaryText.draw(canvas);
            canvas.drawCircle(centerX-8,extraSpacing,4, timePaint);
            canvas.drawCircle(centerX+8,extraSpacing,4, timePaint);
        }
        if (bpmActive) {
            canvas.drawText(bpmText, bpmX, bpmY, bpmPaint);
            icon.draw(canvas);
        }

        // -90 starts the arcs at twelve o'clock, since Android angles run clockwise from three
        // o'clock.
        float startAngle = -90;

        // back circle and segments
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        segmentCount = segments.size();
        // Segments up to and including currentSegmentIndex are drawn, each one starting where the
        // previous one ended.
        for (int i = 0; i < segmentCount; i++) {
            currentSegment = segments.get(i);
            if (i > currentSegmentIndex) {
                break;
            }
            canvas.drawArc(arcBounds, startAngle, currentSegment.progressAngle, false, currentSegment.paint);
            startAngle += currentSegment.progressAngle;
        }

        // Line Progress
        if (pressNextActive) {
            progressFillPaint.setAlpha((int) (fadeAnimator.getValue() * 255));
            canvas.drawArc(trackBounds, -90, 360, false, progressFillPaint);
        } else {
            progressFillPaint.setAlpha(255);
            canvas.drawArc(trackBounds, -90, 360 * (currentExerciseProgress / 100f), false, progressFillPaint);
        }

        // With a multiplier, it is drawn small beside the time; without one, the time is drawn
        // large and centered.
        if (multiplier != null) {
            canvas.drawText(multiplier, multiplierX, multiplierY, subTimePaint);
            canvas.drawText(time, subTimeX, subTimeY, subTimePaint);
        }else{
            canvas.drawText(time, timeX, timeBaseline, timePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = distanceFromCenter(event.getX(), event.getY());
        // A touch outside circleRadius, or one with no listener set, returns false and is not
        // consumed.
        if (distance < circleRadius && centerTouchListener != null) {
            return centerTouchListener.onTouch(this, event);
        }
        return false;
    }

}
