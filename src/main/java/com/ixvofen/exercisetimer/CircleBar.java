/*
 * Draws a thin ring with a coloured arc over it that shows a percentage. The constructor that
 * takes attributes reads the progress colour (attribute index 0, default green) and the ring
 * colour (index 1, default black). init builds both paints and the arc bounds from the size
 * fields, and onSizeChanged fills those fields and calls init again. setProgress stores the value
 * and triggers a redraw.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class CircleBar extends View {
    int viewHeightHalf;
    int viewWidthHalf;
    int ProgressColor;
    int Color;
    int height;
    int width;
    int radius;
    int ProgressStrokeWidth;
    int CircleStrokeWidth;
    Paint CirclePaint;
    Paint ProgressPaint;
    /**
     * Percentage from 0 to 100, turned into degrees in onDraw.
     */
    float progress=0;
    RectF Progressdimensions;
    Context context;

    public CircleBar (Context context) {
        super(context);

        this.context=context;

        init();
    }

    public CircleBar (Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleBar,
                0, 0);

        try {
            ProgressColor = a.getColor(0, context.getResources().getColor(R.color.green));
            Color=a.getColor(1, context.getResources().getColor(R.color.black));
        } finally {
            a.recycle();
        }

        init();
    }

    /**
     * Uses the current width, height, radius and stroke fields, which are still zero when a
     * constructor calls this, so the arc bounds only fit the view once onSizeChanged has run it
     * again.
     */
    private void init() {

        //draw circle
        CirclePaint = new Paint();
        CirclePaint.setAntiAlias(true);
        CirclePaint.setColor(Color);
        CirclePaint.setStyle(Paint.Style.STROKE);
        CirclePaint.setStrokeCap(Paint.Cap.BUTT);
        CirclePaint.setStrokeWidth(CircleStrokeWidth);

       //draw circle progress
        ProgressPaint = new Paint();
        ProgressPaint.setAntiAlias(true);
        ProgressPaint.setColor(ProgressColor);
        ProgressPaint.setStyle(Paint.Style.STROKE);
        ProgressPaint.setStrokeCap(Paint.Cap.BUTT);
        ProgressPaint.setStrokeWidth(ProgressStrokeWidth);

        // Square of side 2*radius with the same centre as the circle in onDraw, so the arc lies
        // exactly on the ring.
        Progressdimensions = new RectF(  (width/2)-radius, (height/2)-radius, (width/2)+radius, (height/2)+radius);
    }

    public void setProgress(float progress) {
        this.progress=progress;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        height=getMeasuredHeight();
        width=getMeasuredWidth();

        viewWidthHalf = width / 2;
        viewHeightHalf = height / 2;

        // Stroke width is one thirtieth of the view width; for example, 300 px gives 10.
        ProgressStrokeWidth=width/30;
        CircleStrokeWidth=width/30;

        // The smaller half-dimension minus the stroke keeps the ring inside the view; for example,
        // 300x400 gives halves 150 and 200, so the radius is 150-10=140.
        if (viewWidthHalf>viewHeightHalf)
            radius=viewHeightHalf-ProgressStrokeWidth;
        else
            radius=viewWidthHalf-ProgressStrokeWidth;

        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(viewWidthHalf, viewHeightHalf, radius, CirclePaint);
        // -90 degrees starts the arc at the top and it sweeps clockwise; for example, progress 25
        // gives 90 degrees and 100 closes the ring.
        canvas.drawArc(Progressdimensions, -90, (progress/100*360), false, ProgressPaint);

    }

}
