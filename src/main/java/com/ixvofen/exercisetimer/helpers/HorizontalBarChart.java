/*
 * Draws one rounded horizontal bar whose width is a percentage of the view's width, or, while
 * animating, a full-width bar whose alpha follows a TriangleWave. onMeasure sets both rectangles
 * from the measured size and caches the width, so setPercent can resize the bar between layouts.
 * startAnimation only steps the wave once and does not redraw, so visible pulsing depends on the
 * caller enabling animating, stepping the wave and redrawing.
 */
package com.ixvofen.exercisetimer.helpers;

import app.workout.TriangleWave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvofen.exercisetimer.R;

public class HorizontalBarChart extends View {
    RectF barRect, animatedRect;
    Paint barPaint, animatedPaint;
    int barColor;
    float percent;
    int cornerRadius;
    boolean animating;
    Context context;
    TriangleWave animator;
    int measuredWidth;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
        percent = 0f;
        cornerRadius = 0;
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A resource color is the default, and styled attribute index 0 overrides it when
        // attributes are present.
        barColor = ContextCompat.getColor(context, 2131100871);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalBarChart);

            try {
                barColor = a.getColor(0, ContextCompat.getColor(context, 2131100871));
            } finally {
                // Recycling in finally returns the TypedArray even if reading the color throws.
                a.recycle();
            }
        }

        //init paint and rect
        barRect = new RectF();
        animatedRect = new RectF();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);

        animatedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animatedPaint.setAntiAlias(true);
        animatedPaint.setColor(barColor);
        animator = new TriangleWave(0.05f);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void startAnimation() {
        animator.advance();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            // Alpha is 255 times the wave value, truncated, so a value of 0.5 gives alpha 127.
            animatedPaint.setAlpha((int) (255 * animator.getValue()));
            canvas.drawRoundRect(animatedRect, cornerRadius, cornerRadius, animatedPaint);
        } else {
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        barRect.left = 0;
        barRect.top = 0;
        barRect.bottom = getMeasuredHeight();

        animatedRect.left = 0;
        animatedRect.top = 0;
        animatedRect.bottom = getMeasuredHeight();
        animatedRect.right = getMeasuredWidth();
        measuredWidth = getMeasuredWidth();
        // Width 400 and percent 25 give a right edge of 100; percent is not clamped here, so 150
        // would reach 600.
        barRect.right = (int) (getMeasuredWidth() * percent / 100f);
        invalidate();
    }

    /**
     * Both paints change in place; the new color shows on the next draw.
     */
    public void setColor(int color) {
        this.barColor = color;
        barPaint.setColor(barColor);
        animatedPaint.setColor(barColor);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Uses the width cached by the last onMeasure; before the first measure it is 0, so the
        // bar stays empty until onMeasure recomputes it from the stored percent.
        barRect.right = (int) (measuredWidth * percent / 100f);
        this.postInvalidate();
    }
}
