/*
 * Tints an ImageView while it is being pressed and clears the tint when the touch ends, is
 * cancelled, or drifts away from where it started. It only changes the colour filter and returns
 * false, so the view's own touch handling, such as clicks, still runs.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class ColorTouchListener implements View.OnTouchListener {
    ImageView view;
    int pressedColor;
    int normalColor;
    Context context;
    float downX;
    float downY;
    /**
     * pressedColor and normalColor are colour resource ids, resolved through ContextCompat on each
     * event rather than once here.
     */
    public ColorTouchListener(ImageView view, Context context, int pressedColor, int normalColor) {
        this.view=view;
        this.context=context;
        this.pressedColor=pressedColor;
        this.normalColor=normalColor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The passed view is ignored, and the tint goes on the ImageView given to the constructor.
        // The start point is saved for the move check below.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.view.setColorFilter(ContextCompat.getColor(context, pressedColor));
           downX=event.getX();
             downY=event.getY();

        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            this.view.setColorFilter(ContextCompat.getColor(context, normalColor));
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            float mx = event.getX();
            float my = event.getY();
            // A move of more than 30 pixels on either axis counts as leaving the press. For
            // example, down at (10,10) and move to (45,12) gives dx 35, so the normal colour
            // returns before the finger lifts.
            if (Math.abs(downX-mx)>30 || Math.abs(downY-my)>30)
            {
                this.view.setColorFilter(ContextCompat.getColor(context, normalColor));
            }
        }

        return false;
    }
}
