/*
 * ViewPager whose swipe paging can be switched off. While pagingEnabled is false, onTouchEvent and
 * onInterceptTouchEvent both return false, so swipes neither move pages nor are taken from child
 * views. setPagingEnabled can be called at any time, and each later touch event reads the current
 * flag.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExerciseViewPager extends ViewPager {

    private boolean pagingEnabled = true; // true because paging is enabled by default

    public ExerciseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);

    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
