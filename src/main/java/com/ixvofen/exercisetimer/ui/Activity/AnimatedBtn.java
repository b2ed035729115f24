/*
 * Custom view that draws a filled circle with an optional tinted icon on its centre and animates
 * the circle's radius on touch. onMeasure fixes the drawing bounds, the icon square and the radius
 * range, and resets the radius to its minimum. A touch starts a Handler loop that changes the
 * radius every 40 ms: it grows while pressed, and after release a circle already at its maximum
 * shrinks back, while one still below the maximum keeps growing until it gets there. The pressed
 * and expanded flags choose each step's direction. Colours come from resources and can be
 * overridden by styled attributes.
 */
package com.ixvofen.exercisetimer.ui.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixvofen.exercisetimer.R;

public class AnimatedBtn extends View {
    RectF bounds;
    Rect iconBounds;
    Context context;

    float radius;
    float minRadius;
    float maxRadius;
    int iconTint;
    int circleColor;
    Paint paint;

    Drawable icon;

    /**
     * Paint alpha on Paint's 0..255 scale. It stays 50 unless the attribute overrides it.
     */
    int alpha=50;

    /**
     * True from ACTION_DOWN until ACTION_UP.
     */
    boolean pressed;

    /**
     * Set by grow once the radius reaches maxRadius and cleared on each ACTION_DOWN. After release
     * it makes the animation step shrink instead of grow.
     */
    boolean expanded=false;

    public AnimatedBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        readAttributes(attrs);
    }

    /**
     * Resource colours are set first, and styled attributes replace them when attrs is given. The
     * TypedArray is recycled in finally, even if a read throws.
     */
    private void readAttributes(AttributeSet attrs) {
        {
            this.iconTint= ContextCompat.getColor(context,2131100754);
            this.circleColor= ContextCompat.getColor(context,2131100871);
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedBtn);
            try {
                iconTint = typedArray.getColor(3, ContextCompat.getColor(context, 2131100871));
                circleColor = typedArray.getColor(1, ContextCompat.getColor(context, 2131100871));
                alpha = typedArray.getInteger(0, 50);
                this.icon = typedArray.getDrawable(2);
                if (icon != null) {
                    // The icon from attributes is tinted here; setIcon applies the same tint to
                    // icons set later.
                    DrawableCompat.setTint(icon, iconTint);
                }
            } finally {
                typedArray.recycle();
            }
        }

        bounds=new RectF();
        iconBounds=new Rect();

        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(circleColor);
        // setAlpha must come after setColor, because setColor replaces the alpha with the colour's
        // own alpha.
        paint.setAlpha(alpha);
    }

    final Handler handler = new Handler();
    /**
     * One animation frame picks a direction, changes the radius and redraws. grow and shrink
     * re-post this runnable themselves while there is room left, so the loop ends on its own at
     * either limit.
     */
    Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if(pressed) {
                grow();
            }
            else if(expanded){
                shrink();
            }
            else{
                grow();
            }
            invalidate();
        }
    };

    /**
     * Removing pending steps first keeps a single loop running, so repeated touches don't stack
     * loops and speed up the animation.
     */
    public void startAnimation(){
        handler.removeCallbacks(animationStep);
        handler.postDelayed(animationStep, 20);
    }

    /**
     * Shrinks 16 px per step and clamps at minRadius. For example, with a minimum of 50 the radius
     * goes 70 → 54 → 50; the next call finds no room, stays at 50 and stops posting.
     */
    private void shrink(){
        if(radius> minRadius) {
            radius =radius- 16;
            if(radius< minRadius){
                radius= minRadius;
            }
            handler.postDelayed(animationStep, 40);
        }else{
            radius= minRadius;
        }
    }

    /**
     * Grows 8 px per step, half the shrink step, and clamps at maxRadius. For example, with min 40
     * and max 50 the radius goes 40 → 48 → 50; the next call sets expanded and ends the loop.
     */
    private void grow() {
        if(radius< maxRadius) {
            radius =radius+ 8;
            if(radius> maxRadius){
                radius= maxRadius;
            }
            handler.postDelayed(animationStep, 40);
        }else {
            radius= maxRadius;
            expanded=true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);

        if(icon!=null){
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are the measured size minus padding, and the shorter side sets the sizes. For
        // example, a 100×100 view with 10 px padding gives 80×80 bounds, an icon half-size of
        // 26.67 (the icon spans two thirds of the side), minRadius 40 and maxRadius 50, since the
        // maximum uses the full measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        bounds.left=getPaddingLeft();
        bounds.top=getPaddingTop();
        bounds.bottom=getMeasuredHeight()-getPaddingBottom();
        bounds.right=getMeasuredWidth()-getPaddingRight();

        float iconWith=bounds.width()/3;
        minRadius=bounds.width()/2;
        maxRadius=getMeasuredWidth()/2.0F;
        if(bounds.width()>bounds.height()){
            iconWith=bounds.height()/3;
            minRadius=bounds.height()/2;
             maxRadius=getMeasuredHeight()/2.0F;
        }
        iconBounds.left= (int) (bounds.centerX()-iconWith);
        iconBounds.top= (int) (bounds.centerY()-iconWith);
        iconBounds.right= (int) (bounds.centerX()+iconWith);
        iconBounds.bottom= (int) (bounds.centerY()+iconWith);

        // Each measure pass resets the radius, which drops any animation in progress back to the
        // minimum.
        radius= minRadius;

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN restarts growth from the current radius. UP lets the next step pick shrink or grow
        // depending on expanded.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                expanded=false;
                pressed=true;
                startAnimation();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                pressed=false;
                startAnimation();
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Tints the new icon with the current iconTint and redraws.
     */
    public void setIcon(Drawable icon){
        this.icon=icon;
        DrawableCompat.setTint(icon, iconTint);
        invalidate();
    }
}
