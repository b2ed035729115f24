/*
 * Makes an ImageView act as a button that tints to the primary colour while pressed. On release it
 * restores the given default colour, which is resolved once to a colour value in the constructor,
 * and calls the click listener.
 */
package app.core;

import com.ixvofen.exercisetimer.R;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class TintedImageButton {
    ImageView image;
    Context context;
    int defaultColor;
    float originalAlpha;

    public TintedImageButton(ImageView image, Context context, int defaultColor, View.OnClickListener listener) {
        this.image = image;
        this.context = context;
        this.defaultColor = ContextCompat.getColor(context, defaultColor);
        originalAlpha = image.getAlpha();
        this.image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true takes every touch event, so the view's own click handling never
                // runs. ACTION_UP calls the listener wherever the finger lifts, and only
                // ACTION_CANCEL ends a press without a click.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        image.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                        break;
                    case MotionEvent.ACTION_UP:
                        image.setColorFilter(TintedImageButton.this.defaultColor);
                        listener.onClick(view);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        image.setColorFilter(TintedImageButton.this.defaultColor);
                        break;
                }
                return true;
            }
        });
    }
}
