package com.ixvofen.exercisetimer.ui.Workout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guide at the start of an exercise row: one vertical line per nesting level, so rows inside
 * a group (and groups inside groups) are indented under their header.
 */
public class NestedLineView extends View {
    int nestedLevel;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NestedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setNestedLevel(int level) {
        nestedLevel = level;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (nestedLevel <= 0) return;
        float step = getWidth() / (float) nestedLevel;
        for (int i = 0; i < nestedLevel; i++) {
            float x = step * i + step / 2;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
