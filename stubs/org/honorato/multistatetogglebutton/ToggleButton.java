// Stand-in for org.honorato.multistatetogglebutton (MultiStateToggleButton, not served here); not the real library.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Holds the chosen value and tells the listener when it is set. */
public abstract class ToggleButton extends LinearLayout {
    protected OnValueChangedListener listener;
    protected int value = -1;

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        this.value = value;
        if (listener != null) listener.onValueChanged(value);
    }

    public int getValue() {
        return value;
    }
}
