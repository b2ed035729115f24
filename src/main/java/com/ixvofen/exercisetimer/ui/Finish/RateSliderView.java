/*
 * A rating control drawn as a row of segmentCount (10) rounded vertical bars, where value is the
 * number of filled bars, from 0 to 10. A touch down starts a drag and sets the value from the x
 * position, moves update it within 0..10, and lifting or cancelling ends the drag and reports the
 * value through ValueCallback. While dragging, filled bars use the thumb color; otherwise each
 * filled bar gets a green shade that varies by position. setValue updates the display without
 * calling the callback.
 */
package com.ixvofen.exercisetimer.ui.Finish;

import app.config.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvofen.exercisetimer.R;

public class RateSliderView extends View {

    /**
     * Cached in onMeasure and used by both onDraw and the touch-to-value mapping.
     */
    int viewWidth,viewHeight;
    Paint paintInactive;
    Paint paintActive;
    int cornerRadius =0;
    int segmentCount = 10;
    /**
     * Number of filled bars: bar i is drawn filled when value is greater than i.
     */
    int value = 0;
    RectF trackRect=new RectF();
    /**
     * Half sizes in pixels, converted from dp in initPaints; each bar is 2 * barHalfWidth wide and
     * 2 * barHalfHeight tall.
     */
    int barHalfHeight,maxHalfHeight,barHalfWidth;
    Context context;
    Paint paintThumb;
    boolean dragging=false;
    boolean touchEnabled=true;

    /** Base color and green channel range for the active gradient. */
    int activeColor;
    int greenMin;
    int greenMax;

    public RateSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context=context;
        initPaints(attributeSet);
    }

    private void initPaints(AttributeSet attributeSet){
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        //Paint inactive
        paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintInactive.setAntiAlias(true);
        paintInactive.setColor(ContextCompat.getColor(context,R.color.white_2));

        //Paint active
        paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintActive.setAntiAlias(true);
        paintActive.setColor(ContextCompat.getColor(context, R.color.green_3));

        // Only the red and blue of this color are kept for filled bars; the green channel is
        // recomputed for each bar in onDraw.
        activeColor = ContextCompat.getColor(context, R.color.green_3);
        greenMin=50;
        greenMax=200;

        paintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintThumb.setAntiAlias(true);
        paintThumb.setColor(ContextCompat.getColor(context, R.color.green_6));

        barHalfHeight= (int) AppUtils.dpToPx(8, context);
        maxHalfHeight= (int) AppUtils.dpToPx(16, context);
        barHalfWidth =(int)AppUtils.dpToPx(4, context);
        // Using half the bar width as the radius gives bars fully rounded ends, since each bar is
        // 8dp wide and 16dp tall.
        cornerRadius=barHalfWidth;
    }


    /**
     * After this call, touches are still consumed but no longer change the value.
     */
    public void disableTouch(){
        this.touchEnabled=false;
    }
    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each segment gets an equal slice of the width: at 500 px wide, itemWidth is 50 and bar i
        // is centred at 50 * i + 25.
        float itemWidth = viewWidth / (float)segmentCount;

        for (int i = 0; i < segmentCount; i++) {
            // First we need to determine the x, y coordinate:

            trackRect.top=(viewHeight/(float)2)- barHalfHeight;
            trackRect.bottom=(viewHeight/(float)2)+ barHalfHeight;

            float stepCenter = (itemWidth * i) + (itemWidth / (float)2);
            trackRect.left =  stepCenter - barHalfWidth;
            trackRect.right= stepCenter + barHalfWidth;

            if(value >i){
                // While idle, green falls from greenMax by (greenMax - activeGreen) / 10 per bar.
                // With greenMax 200 and an active green of 100, bar 0 has green 200, bar 5 has 150
                // and bar 9 has 110.
                if(dragging){

                    canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paintThumb);
                }else {
                    //Calculate the steps between colors
                    paintActive.setARGB(
                            255,
                            Color.red(activeColor),
                            (int)(greenMax-((float) (greenMax-Color.green(activeColor))/segmentCount)*(float)i),
                            Color.blue(activeColor)
                    );

                    canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paintActive);
                }
            }else{
                canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paintInactive);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the measured size and requests a redraw so the bar layout follows size changes.
        viewHeight=getMeasuredHeight();
        viewWidth=getMeasuredWidth();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true still claims the gesture, so the view itself ignores it and nothing
        // underneath handles it either.
        if(!touchEnabled){
            return true;
        }

        final int action = event.getActionMasked();

        int x = (int)event.getX();
        int y = (int)event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging=true;
                if(getParent()!=null) {
                    // Keep the parent from intercepting the touch while dragging
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The value is the x position scaled to segments and truncated. At 500 px wide, x
                // = 240 gives 4.8, which becomes 4 filled bars; a touch at the left edge gives 0.
                value=(int)(((float)x/(float)viewWidth)*(float)segmentCount);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is treated like release, so the callback also fires when a parent takes
                // the gesture, and it fires even if the value did not change.
                dragging=false;
                if(callback!=null){
                    callback.onValueChanged(getValue());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(dragging) {
                    value=(int)(((float)x/(float)viewWidth)*(float)segmentCount);
                    // Clamped to 0..segmentCount so dragging past either edge pins the value to
                    // empty or full.
                    value=Math.max(0, Math.min(segmentCount, value));
                }
                break;
            default:
                // Other actions fall through to View's default handling, without the redraw below.
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    ValueCallback callback;



    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Not range-checked and does not notify the callback; postInvalidate lets this be called from
     * any thread.
     */
    public void setValue(int value) {
        this.value = value;
        postInvalidate();
    }


    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by FinishActivity to mark the session edited when a slider is released.
     */
    public interface ValueCallback {
        /**
         * Called when rater value is changed on done event
         *
         * @param value The new value of rater
         */
        void onValueChanged(int value);
    }
}
