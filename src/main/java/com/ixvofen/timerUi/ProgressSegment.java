/*
 * Holds one exercise's block in the progress display: its size as an angle, how much of it is
 * done, and two paints in the same color, a full-strength paint and a faint track paint at alpha
 * 50. The first constructor makes filled paints. The second makes round-capped strokes of the
 * given width.
 */
package com.ixvofen.timerUi;

import android.graphics.Paint;

public class ProgressSegment {
    float sweepAngle;
    float progressAngle;
    Paint paint;
    Paint trackPaint;

    public ProgressSegment(float progressAngle, int color) {
        this.progressAngle = progressAngle;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(color);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAlpha(50);
    }

    public ProgressSegment(float progressAngle, int color,int strokeWidth) {
        this.progressAngle = progressAngle;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(color);
        trackPaint.setAlpha(50);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        // Resetting the size also marks the segment as fully done, until setCurrentSegmentProgress
        // overwrites progressAngle.
        this.progressAngle = sweepAngle;
    }
}
