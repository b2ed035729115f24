/*
 * Draws a view whose width grows with the number of nesting levels it is given. setData stores the
 * levels and the closed flag, then asks for a new layout. onMeasure turns the level count into a
 * width and records the measured height, which onDraw then uses as the length of every vertical
 * line. Only the size of the list matters; its Integer values are never read.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit;

import app.config.AppUtils;

import app.workout.WorkoutStyles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvofen.exercisetimer.R;

import java.util.List;

/**
 * Draws one coloured vertical line per nesting level, each stepped right by stepWidth. Each entry
 * of items is one enclosing group; level i takes WorkoutStyles.colors[i].
 */
public class NestedGroupView extends View {
    /**
     * onDraw sets the paint colour per level from WorkoutStyles.colors, so this colour is replaced
     * for every line it draws.
     */
    int color;
    Context context;
    Paint paint;
    List<Integer> items = null;
    /**
     * Written in onMeasure and read by onDraw as both the line length and the base of the closing
     * stroke.
     */
    int height;
    boolean closed;

    float stepHeight;
    float stepWidth;
    float markerOffset;
    float markerSize;
    float lineInset;

    public NestedGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        color = ContextCompat.getColor(context, R.color.pastel_orange);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The 8dp stroke matches the 8dp step, so neighbouring lines touch. The first line,
        // centred at lineInset (4dp), covers 0 to 8dp, and the next, centred at 12dp, covers 8 to
        // 16dp.
        paint.setStrokeWidth(AppUtils.dpToPx(8f, context));
        stepHeight = AppUtils.dpToPx(16, context);
        markerSize = AppUtils.dpToPx(18, context);
        stepWidth = AppUtils.dpToPx(8, context);
        markerOffset = AppUtils.dpToPx(14, context);
        lineInset = AppUtils.dpToPx(4, context);
    }

    public void setData(List<Integer> items, boolean closed) {
        this.closed = closed;
        // An empty list is stored as null, which onDraw and onMeasure both treat as nothing to
        // draw.
        if (items.size() == 0) {
            this.items = null;
        } else {
            this.items = items;
        }

        // The width depends on the level count, so a new measure pass is needed, not just a
        // redraw.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            // Colours cycle through WorkoutStyles.colors by level; with 5 colours, level 5 reuses
            // colors[0].
            paint.setColor(ContextCompat.getColor(context, WorkoutStyles.colors[i % WorkoutStyles.colors.length]));
            canvas.drawLine(lineInset+(i * stepWidth), 0, lineInset+(i * stepWidth), height, paint);

            // the innermost group gets a closing horizontal line at the bottom
            if (closed && i == items.size() - 1) {
                // Runs from the innermost line's x one step to the right, lineInset above the
                // bottom edge.
                canvas.drawLine(lineInset+(i * stepWidth), height-lineInset, lineInset+(i * stepWidth) + stepWidth, height-lineInset, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth;
        if (items == null || items.size() < 1) {
            desiredWidth = 0;
        } else {
            // Works out to items.size() * stepWidth; for example, 3 levels at 8dp give 24dp.
            desiredWidth = (int) ((items.size() - 1) * stepWidth + stepWidth);
        }

        // Adds a step for the closing stroke; this applies even with no levels, giving a width of
        // stepWidth.
        if (closed) {
            desiredWidth += stepWidth;
        }

        int width;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height is taken from the spec size whatever its mode, so the lines span the full
        // offered height.
        height = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        setMeasuredDimension(width, height);
        // Asks for a redraw so the lines use the height just recorded.
        invalidate();

    }

    /**
     * Only changes the paint until the next onDraw, which sets a colour per level.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }
}
