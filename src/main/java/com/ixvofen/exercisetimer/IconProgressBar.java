/*
 * Draws a circular progress indicator whose progress value is an angle in degrees. A value of -1
 * shows a pulsing full ring, 0 shows only a filled inner disc, 360 shows a larger filled disc with
 * a check icon, and any other value shows the disc plus an arc swept clockwise from twelve
 * o'clock. The geometry is worked out once the view has a size: onSizeChanged sets the center,
 * updateSize sets stroke widths, radius and icon bounds, and initPaints then rebuilds the paints
 * and arc rectangle from those fields. The setters change colors or progress and ask for a redraw.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixvofen.timerUi.PulseAnimator;

public class IconProgressBar extends View {

    private Context context;
    private Paint backgroundPaint;
    /**
     * Fraction of the view width used for both stroke widths; at 0.2, a view 200 pixels wide gets
     * 40-pixel strokes.
     */
    private float sizeRatio = 0.2f;
    private Paint trackPaint;
    private Paint fillPaint;
    private int primaryProgressColor;

    private int viewWidth = 0;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private int radius;
    private View view;
    PulseAnimator spinner = new PulseAnimator();
    /**
     * Fraction of radius trimmed off to get arcRadius; for example 0.25 with radius 60 gives 45.
     */
    private float insetRatio;
    private Paint progressPaint;
    private RectF arcBounds;

    private int progressStrokeWidth;
    private int trackStrokeWidth;
    private float arcRadius;
    /**
     * Sweep angle in degrees; -1, 0 and 360 each select a special drawing mode in onDraw.
     */
    private int progress = 0;
    private float innerRadius;
    private int circleColor;
    Drawable checkIcon;
    private Rect iconBounds;
    private float outerRadius;

    /**
     * This constructor loads neither checkIcon nor circleColor, so the icon stays null and the
     * null checks in updateSize and onDraw skip it.
     */
    public IconProgressBar(Context context) {
        super(context);
        this.context = context;
        view = this;
        initPaints();
    }

    /**
     * The check icon is picked by theme, dark on light themes and white otherwise, and circleColor
     * is loaded before initPaints reads it.
     */
    public IconProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = this;

        if (ThemeHelper.isLightTheme(context)) {
            checkIcon = ContextCompat.getDrawable(context, R.drawable.ic_check_black_36dp);
        } else {
            checkIcon = ContextCompat.getDrawable(context, R.drawable.ic_check_white_36dp);
        }
        circleColor = ContextCompat.getColor(context, R.color.colorProgressbarBackground_light);

        initPaints();

    }


    /**
     * Recreates every paint from the current color and stroke fields, so it must run after
     * updateSize on each size change. Before the first size change radius is 0, so arcBounds
     * collapses to a point at the origin.
     */
    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(circleColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setStrokeWidth(trackStrokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        backgroundPaint.setColor(circleColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        fillPaint.setColor(primaryProgressColor);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(primaryProgressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
        progressPaint.setStrokeWidth(progressStrokeWidth);



        arcRadius = radius - (insetRatio * radius);
        arcBounds = new RectF(viewWidth / 2 - arcRadius, viewHeight / 2 - arcRadius, viewWidth / 2 + arcRadius, viewHeight / 2 + arcRadius);

        // integer division of the stroke width
        innerRadius = arcRadius - progressStrokeWidth / 3;
        // With a 40-pixel stroke the ring spans arcRadius - 20 to arcRadius + 20, and innerRadius
        // is arcRadius - 13 because 40 / 3 = 13, so the inner disc reaches 7 pixels under the
        // ring.
        outerRadius = arcRadius + progressStrokeWidth / 2;

        invalidateView();
    }

    /**
     * Example: for a 200 x 300 view the strokes are 40, centerX is 100 and centerY is 150. The
     * smaller center gives radius 100 - 40 = 60, and the icon covers a 60-pixel square from
     * (70,120) to (130,180).
     */
    private void updateSize() {
        trackStrokeWidth = progressStrokeWidth = (int) ((float) viewWidth * sizeRatio);

        if (centerX > centerY) radius = centerY - progressStrokeWidth;
        else radius = centerX - progressStrokeWidth;

        int iconRadius = (int) (radius / 2);
        iconBounds = new Rect(centerX - iconRadius, centerY - iconRadius, centerX + iconRadius, centerY + iconRadius);
        if (checkIcon != null) {
            checkIcon.setBounds(iconBounds);
        }
        initPaints();
    }


    /**
     * postInvalidate schedules a redraw and can be called from any thread.
     */
    public void invalidateView() {
        view.postInvalidate();
    }


    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Spinner mode: the pulse advances only when a draw pass runs, and its value sets the
        // alpha of a full 360-degree ring.
        if (progress == -1) {
            spinner.update();
            progressPaint.setAlpha((int) (255 * spinner.getValue(0, 0.02f)));
            canvas.drawArc(arcBounds, -90, 360, false, progressPaint);

            fillPaint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
        } else if (progress == 360) {

            // Completion: the disc grows to the ring's outer edge, covering it, and the icon is
            // drawn on top at the bounds set in updateSize.
            canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
            if (checkIcon != null) {
                checkIcon.draw(canvas);
            }

        } else if(progress==0){
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
        } else {

            // The alpha is reset to 255 because the spinner mode may have left progressPaint
            // faded.
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
            progressPaint.setAlpha(255);
            canvas.drawArc(arcBounds, -90, progress, false, progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The measured size is read rather than the w and h arguments; centers use integer halves,
        // so a 301-pixel width gives centerX 150.
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        updateSize();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        trackPaint.setColor(circleColor);
        invalidateView();
    }

    /**
     * One color drives both the arc and the discs.
     */
    public void setPrimaryProgressColor(int primaryProgressColor) {
        this.primaryProgressColor = primaryProgressColor;
        progressPaint.setColor(primaryProgressColor);
        fillPaint.setColor(primaryProgressColor);
        invalidateView();
    }



    /**
     * The value is stored without a range check; anything other than -1, 0 or 360 is used directly
     * as the sweep, so 90 draws a quarter ring.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidateView();
    }
}
