// Stand-in for at.markushi:circlebutton (not served here); not the real library.
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image button drawn on a filled circle of its colour; a pressed button gets a darker circle. */
public class CircleButton extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor = Color.BLACK;
    private int pressedColor = Color.BLACK;

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // The library reads cb_color from attrs; this stub ignores it.
        setColor(defaultColor);
    }

    public void setColor(int color) {
        defaultColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The pressed colour is a fifth darker here, whereas the library lightens the colour and
        // animates a ring.
        hsv[2] *= 0.8f;
        pressedColor = Color.HSVToColor(Color.alpha(color), hsv);
        circlePaint.setColor(isPressed() ? pressedColor : defaultColor);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        circlePaint.setColor(pressed ? pressedColor : defaultColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        super.onDraw(canvas);
    }
}
