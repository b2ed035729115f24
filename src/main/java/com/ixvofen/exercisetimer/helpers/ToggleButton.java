/*
 * A square tappable tile with an optional icon and label that flips between on and off looks each
 * time a touch ends. init reads the icon, text, colors and an inset flag from styled attributes,
 * inflates a child layout holding the label and image, and hides whichever is missing before
 * styling the tile. setState applies the look: on raises elevation, fills with onColor and shows
 * the icon unfiltered; off drops elevation, fills with offColor and tints the icon. The background
 * must be a GradientDrawable because setBackgroundColor recolors it in place.
 */
package com.ixvofen.exercisetimer.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvofen.exercisetimer.R;

public class ToggleButton extends LinearLayout {
    ImageView icon;
    String text;
    private TextView label;
    boolean state;
    int onColor, offColor, iconResId;
    boolean iconInset;
    Drawable iconDrawable;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This default icon holds only without attributes; with attributes the icon is read with a
        // default of 0, which hides it.
        iconResId = 2131231097;
        text = "";

        init(context, attrs);
    }

    public void init(Context mContext, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = mContext.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ToggleButton, 0, 0);

            try {
                iconResId = a.getResourceId(3, 0);
                // May return null, which the text checks below treat as no label.
                text = a.getString(4);
                // Without attributes onColor and offColor stay 0.
                onColor = a.getColor(0, ContextCompat.getColor(mContext, 2131100811));
                offColor = a.getColor(1, ContextCompat.getColor(mContext, 2131099890));
                iconInset = a.getBoolean(2, false);
            } finally {
                a.recycle();
            }
        }
        // Inflation attaches the layout to this tile, and the label and icon are then found by id
        // inside it.
        LayoutInflater.from(mContext).inflate(2131558809, this);
        label = findViewById(R.id.text);
        icon = findViewById(R.id.picture);

        if (text == null || text.length() == 0) {
            label.setVisibility(View.GONE);
        } else {
            label.setText(text);
        }
        if (iconResId == 0) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            icon.setVisibility(View.INVISIBLE);
        } else {
            iconDrawable = ContextCompat.getDrawable(mContext, iconResId);
            icon.setImageDrawable(iconDrawable);
        }
        // Icon-only tiles get 8 dp margins on every side of the icon.
        if (text == null || text.length() == 0) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);
            icon.setLayoutParams(params);
        }
        // The background resource has to be set before setBackgroundColor, which casts and
        // recolors whatever background is present.
        setBackgroundResource(2131231398);
        setGravity(Gravity.CENTER);
        setBackgroundColor(onColor);
        setFocusable(true);
        setClickable(true);
        setPadding(0, 0, 0, 0);

        // Inset replaces the icon's params with only a 4 dp bottom margin, dropping the 8 dp
        // margins set above for icon-only tiles.
        if (iconInset) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            params.setMargins(0, 0, 0, marginBottom);
            icon.setLayoutParams(params);
            icon.setPadding(0, 0, 0, 0);
        }

        // Each tile starts off, whatever its attributes.
        setState(false);
    }

    public boolean getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Both sides become the larger of width and height; 120×80 and 80×120 both become 120×120.
        if (width > height) {
            height = width;
        }
        setMeasuredDimension(height, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getActionMasked();

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Flips on every UP, then passes the event to the superclass, so click listeners
                // run after the state change and getState already returns the new value.
                setState(!state);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setBackgroundColor(int color) {
        // mutate gives this view its own drawable state, so the recolor does not reach other views
        // sharing the same resource.
        GradientDrawable drawable = (GradientDrawable) this.getBackground().mutate();
        drawable.setColor(color);
        this.invalidate();
    }

    public void setState(boolean state) {
        this.state = state;
        if (state) {
            //ON
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
            setBackgroundColor(onColor);
            icon.setColorFilter(null);
            label.setTextColor(ContextCompat.getColor(getContext(), 2131100828));
        } else {
            //OFF
            setElevation(0);
            setBackgroundColor(offColor);
            // MULTIPLY scales each icon pixel's channels by the tint color, dimming the icon while
            // off.
            icon.setColorFilter(ContextCompat.getColor(getContext(), 2131100866), PorterDuff.Mode.MULTIPLY);
            label.setTextColor(ContextCompat.getColor(getContext(), 2131100755));
        }
    }
}
