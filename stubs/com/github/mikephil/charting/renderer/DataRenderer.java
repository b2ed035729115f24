// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a chart's data onto the canvas. */
public abstract class DataRenderer {
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);
}
