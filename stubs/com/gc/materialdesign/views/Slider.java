// Stand-in for the navasmdc MaterialDesign library's Slider (com.gc.materialdesign, not served here); not the real library.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/** A slider from min to max (XML attributes min, max, value of the res-auto namespace). */
public class Slider extends RelativeLayout {
    static final String MATERIALDESIGNXML = "http://schemas.android.com/apk/res-auto";
    private final SeekBar seekBar;
    private int min = 0;
    private OnValueChangedListener onValueChangedListener;

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        int max = 100;
        int value = 0;
        if (attrs != null) {
            min = attrs.getAttributeIntValue(MATERIALDESIGNXML, "min", 0);
            max = attrs.getAttributeIntValue(MATERIALDESIGNXML, "max", 100);
            value = attrs.getAttributeIntValue(MATERIALDESIGNXML, "value", min);
        }
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // This also fires on setValue, because SeekBar reports programmatic changes too;
                // the library calls the listener only on touch.
                if (onValueChangedListener != null) onValueChangedListener.onValueChanged(progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Colours the slider (not the view's background), as the library does. */
    @Override
    public void setBackgroundColor(int color) {
        seekBar.setProgressTintList(ColorStateList.valueOf(color));
        seekBar.setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setValue(int value) {
        seekBar.setProgress(value - min);
    }

    public int getValue() {
        return seekBar.getProgress() + min;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }
}
