/*
 * A ViewPager whose swiping can be switched off. When pagingEnabled is false, both touch handlers
 * return false without calling the superclass, so gestures neither page nor get intercepted.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator.renneLio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ExerciseViewPager extends ViewPager {

    private boolean pagingEnabled;

    public ExerciseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swiping is on until setPagingEnabled(false) is called.
        pagingEnabled=true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(pagingEnabled)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(pagingEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    /**
     * This takes effect on the next touch event.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
