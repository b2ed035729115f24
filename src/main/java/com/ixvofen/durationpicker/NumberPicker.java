package com.ixvofen.durationpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixvofen.exercisetimer.R;

/**
 * A wheel of whole numbers, as the exercise editor uses it for minutes, seconds and reps. The range
 * comes from the layout (app:np_min, app:np_max), 0 to 59 when not given. Like the platform
 * picker it extends, it reports only changes made on the wheel, not those made by setValue.
 */
public class NumberPicker extends android.widget.NumberPicker {
    private Paint dividerPaint;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        setMinValue(a.getInt(R.styleable.NumberPicker_np_min, 0));
        setMaxValue(a.getInt(R.styleable.NumberPicker_np_max, 59));
        a.recycle();
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChanged(this, oldVal, newVal));
    }

    /**
     * Takes a number still being typed into the wheel's field: the field commits it, and reports
     * it to the listener, when it loses focus.
     */
    public void commitValue() {
        clearFocus();
    }

    /**
     * For a seconds wheel: while the whole duration is under a minute, 0 seconds can't be chosen,
     * so the duration never becomes 0.
     */
    public void setBelowMinute(boolean belowMinute) {
        setMinValue(belowMinute ? 1 : 0);
    }

    /** A String.format pattern for one int, e.g. "%02d". */
    public void setFormatter(final String format) {
        setFormatter(value -> String.format(format, value));
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    /** Lines above and below the selected number, in this colour. */
    public void setDividerColor(int color) {
        dividerPaint = new Paint();
        dividerPaint.setColor(color);
        dividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerPaint != null) {
            float third = getHeight() / 3f;
            canvas.drawLine(0, third, getWidth(), third, dividerPaint);
            canvas.drawLine(0, 2 * third, getWidth(), 2 * third, dividerPaint);
        }
    }

    public interface OnValueChangeListener {
        void onValueChanged(NumberPicker picker, int oldVal, int newVal);
    }
}
