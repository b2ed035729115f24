/*
 * An AppCompatEditText whose pre-IME key hook always reports keys as unhandled, so every key event
 * goes on to the input method and normal handling.
 */
package com.ixvofen.exercisetimer.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SuggestEditText extends AppCompatEditText {

    public SuggestEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;
        return handled;
    }

    public void setOnKeyBoardListener(OnKeyBoardListener onKeyBoardListener) {
    }

    public interface OnKeyBoardListener {

    }
}
