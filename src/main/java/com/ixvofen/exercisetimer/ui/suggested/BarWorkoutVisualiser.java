/*
 * Draws a workout as one horizontal strip of coloured segments, each as wide as its exercise's
 * share of the total duration. setWorkout stores the workout, computes its totals, caches the
 * total seconds and requests a redraw. onMeasure records the view width as barWidth and sets the
 * bar's vertical extent. onDraw repeats the top-level exercises for the workout's laps, passing
 * groups to the recursive drawExercise. The segments are laid end to end by carrying a running
 * left edge. barRect and paint are shared by all segments and changed for each one.
 */
package com.ixvofen.exercisetimer.ui.suggested;

import app.model.workout.Exercise;
import app.model.workout.Workout;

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

public class BarWorkoutVisualiser extends View {
    Paint paint;
    RectF barRect;
    RectF bounds;
    int color;
    float totalDuration;
    TriangleWave wave;
    int barWidth;
    /**
     * Corner radius for every segment; the default 0 gives square ends.
     */
    int cornerRadius=0;

    public BarWorkoutVisualiser(Context context, AttributeSet atts) {
        super(context, atts);
        this.context=context;
        init(atts);
    }
    Context context;
    private void init(AttributeSet attributeSet) {
        // Default colour
        color = ContextCompat.getColor(context, R.color.colorPrimary);

        if (attributeSet != null) {
            // The colour comes from index 0 of the HorizontalBarChart styleable, falling back to
            // colorPrimary when it is not set.
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.HorizontalBarChart);
            try {
                // Get the colour
                color = a.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary));
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the colour
                // throws.
                a.recycle();
            }
        }

        barRect = new RectF();
        bounds = new RectF();

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Background colour paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // This colour is replaced by each segment's own colour while drawing.
        paint.setColor(color);

        wave=new TriangleWave(0.05f);
    }

    Workout workout;

    /**
     * Returns the right edge after drawing, so the caller continues from there. A group repeats
     * all its children, nested groups included, laps times. Example: laps 3, children of 10s
     * and 20s, totalDuration 90, barWidth 900 gives segments of 100 and 200 three times, ending at
     * 900.
     */
    protected float drawExercise(Canvas canvas,Exercise parent,float left){
        for(int r=0;r<parent.laps;r++) {
            for (int e = 0; e < parent.children.size(); e++) {
                if(parent.children.get(e).isGroup){
                    left=drawExercise(canvas,parent.children.get(e),left);
                }else {
                    float fraction = parent.children.get(e).duration / totalDuration;

                    barRect.left = left;
                    barRect.right = left + (fraction * barWidth);

                    paint.setColor(parent.children.get(e).getColor(context));

                    // Draw background bar
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
                    left = barRect.right;
                }
            }
        }
        return left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setWorkout has supplied a workout.
        if(workout==null){
            return;
        }

        // Running x position; each segment starts where the previous one ended.
        float left=0;

        // Iterate each lap
        for (int l = 0; l < workout.laps; l++) {
            for (int i = 0; i < workout.exercises.size(); i++) {
                Exercise exercise = (Exercise) workout.exercises.get(i);
                if(exercise.isGroup){
                    left=drawExercise(canvas,exercise,left);
                }else {
                    // Share of the cached total, scaled to the measured width on the next line.
                    float fraction = exercise.duration / totalDuration;

                    barRect.left = left;
                    barRect.right = left + (fraction * barWidth);

                    paint.setColor(exercise.getColor(context));

                    // Draw background bar
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
                    left = barRect.right;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        barRect.left = 0;
        barRect.top = 0;

        // Segments fill the full height; only left and right change per segment in drawing.
        barRect.bottom =getMeasuredHeight();

        // Update the bounds
        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom =  getMeasuredHeight();
        bounds.right = getMeasuredWidth();

        // Used as the pixel width that duration fractions are scaled against.
        barWidth = getMeasuredWidth();

        //Redraw
        invalidate();
    }

    public void setCornerRadius(int radius){
        cornerRadius=radius;
    }

    public void setWorkout(Workout workout){
        this.workout=workout;
        // Totals are computed on the workout before its total duration is read and cached as the
        // denominator for every segment fraction.
        workout.computeTotals(10);
        this.totalDuration=workout.getTotalDurationSeconds();
        invalidate();
    }
}
