/*
 * A ViewPager whose swiping can be switched off. While paging is disabled, both touch hooks return
 * false without calling the ViewPager logic, so swipes neither change pages nor get consumed by
 * the pager.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WorkoutViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public WorkoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;


    }

    /**
     * Takes effect from the next touch event; the current page is left unchanged.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
