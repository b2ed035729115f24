/*
 * A BottomSheetBehavior that can be frozen against user gestures. While locked, which is the
 * starting state, the touch, intercept, nested-scroll and pre-fling callbacks skip the superclass
 * and report that nothing was handled. While unlocked, each of these callbacks goes straight to
 * the superclass.
 */
package com.ixvofen.exercisetimer.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Starts locked, so a sheet with this behavior ignores drags until setLocked(false) is called.
     */
    private boolean locked = true;

    public LockableBottomSheetBehavior() {
        super();
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next callback; it does not change the sheet's current state.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }



    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        // While locked, the consumed array is left untouched, so the scrolling child keeps the
        // whole delta.
        if(!locked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
        // Returning false declines the nested scroll, so the coordinator does not route that
        // scroll's later nested callbacks to this behavior.
        return !locked ? super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes) : false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if(!locked) {
            super.onStopNestedScroll(coordinatorLayout, child, target);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return !locked ? super.onTouchEvent(coordinatorLayout, child, event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        // Returning false keeps the coordinator from handing the touch stream to the sheet,
        // leaving it to the children.
        return !locked ? super.onInterceptTouchEvent(coordinatorLayout, child, event) : false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // Locked: the fling is left entirely to the scrolling child.
        return !locked ? super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY) : false;
    }

}
