/*
 * A numeric text field tied to separate minus and plus image views that keeps an integer within a
 * min–max range, 1 to 100 by default. Typing, losing focus, taps and press-and-hold all end in
 * applyValue, which stores the value and notifies the listener either at once or, when a delay is
 * set, only after that delay with earlier pending notifications dropped. Holding a button starts
 * repeating steps after one second, then every 50 ms, until release or cancel. setValue stores the
 * value and text directly, without clamping.
 */
package com.ixvofen.exercisetimer.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

public class PlusMinusEditview extends AppCompatEditText {

    private int maxValue = 100;
    private int minValue = 1;
    private int value;

    /**
     * Built with no looper argument, so the repeat runnables run on the looper of the thread that
     * creates the view.
     */
    private final Handler handler = new Handler();
    private EditText editText;
    private boolean plusHeld = false;
    private boolean minusHeld = false;
    private int delay = 0;
    private OnValueChangedListener listener;
    private Runnable pendingRunnable;

    /**
     * Acts only while the field has focus. A programmatic setText made while focused comes back
     * through here, but the parsed number then equals value and applyValue returns early.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            if (!editText.hasFocus()) {
                return;
            }
            try {
                //number is entered
                int num = Integer.parseInt(PlusMinusEditview.this.getText().toString());
                if (num > maxValue) {
                    num = maxValue;
                }
                if (num < minValue) {
                    num = minValue;
                }
                applyValue(num, "text changed");
            } catch (NumberFormatException nfe) {
            }

        }

    };

    /**
     * Reposts itself every 50 ms while plusHeld stays true; clearing the flag ends the chain at
     * its next run.
     */
    Runnable incrementRunnable = new Runnable() {

        @Override
        public void run() {
            if (plusHeld) {
                increment();
                handler.postDelayed(this, 50);
            }
        }
    };
    Runnable decrementRunnable = new Runnable() {

        @Override
        public void run() {
            if (minusHeld) {
                decrement();
                handler.postDelayed(this, 50);
            }
        }
    };
    private void clearMinusHeld() {
        synchronized (this) {
            minusHeld = false;
        }
    }
    private void clearPlusHeld() {
        synchronized (this) {
            plusHeld = false;
        }
    }
    private void applyValue(int num, String source) {
        // Equal values return early, so neither the listener nor the delayed runnable fires twice
        // for the same number.
        if (value == num) {
            return;
        }
        value = num;
        // With a 300 ms delay, values 5, 6 and 7 applied 100 ms apart each remove the previous
        // pending runnable, so the listener hears only 7, 300 ms after the last change.
        if (delay > 0) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = new DelayedValueRunnable(num, listener);
            mainHandler.postDelayed(pendingRunnable, delay);
        } else {
            if (listener != null) {
                listener.onValueChanged(num);
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so this handler exists before initView
     * can lead to applyValue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds its own listener reference, taken at post time, so a later setOnValueChanged does not
     * redirect a notification already queued.
     */
    private static class DelayedValueRunnable implements Runnable {
        private final int value;
        OnValueChangedListener listener;

        DelayedValueRunnable(int value,
                             OnValueChangedListener listener) {
            this.value = value;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onValueChanged(value);
            }

        }
    }
    private void beginMinusHold() {
        minusHeld = true;
        // Clearing the opposite flag stops any repeat running in the other direction.
        plusHeld = false;
        // Removing first keeps a second press within the wait from starting two repeat chains.
        handler.removeCallbacks(decrementRunnable);
        // The first repeat waits one second; if the button is released sooner, the runnable finds
        // the flag cleared and stops, leaving the single step to onClick.
        handler.postDelayed(decrementRunnable, 1 * 1000);
    }
    private void beginPlusHold() {
        plusHeld = true;
        minusHeld = false;
        handler.removeCallbacks(incrementRunnable);
        handler.postDelayed(incrementRunnable, 1 * 1000);
    }

    private void decrement() {
        int newValue = value;
        // At the minimum nothing happens and the text is not rewritten.
        if (newValue > minValue) {
            newValue--;
            applyValue(newValue, "-");
            setText("" + value);
        }
    }
    public PlusMinusEditview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void increment() {
        int newValue = value;
        if (newValue < maxValue) {
            newValue++;
            applyValue(newValue, "+");
            setText("" + value);
            // Dropping focus fires the focus listener, which re-parses the shown text; it now
            // equals value, so nothing further changes.
            clearFocus();
        }
    }
    private void initView() {
        this.editText = this;
        // pendingRunnable is never null, so applyValue always has a runnable to remove before
        // posting.
        pendingRunnable = new DelayedValueRunnable(0, null);
        this.addTextChangedListener(textWatcher);
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the text is clamped and committed; with range 1–100, text 0
                // becomes value 1 and the text is rewritten to 1. Unparseable text reverts to the
                // last value.
                if (!hasFocus) {
                    try {
                        //Number is entered
                        int num = Integer.parseInt(PlusMinusEditview.this.getText().toString());
                        if (num > maxValue) {
                            num = maxValue;
                        }
                        if (num < minValue) {
                            num = minValue;
                        }

                        applyValue(num, "Focus Released");
                        if (!PlusMinusEditview.this.getText().toString().equals("" + value)) {
                            PlusMinusEditview.this.setText("" + value);
                        }

                    } catch (NumberFormatException nfe) {
                        if (!PlusMinusEditview.this.getText().toString().equals("" + value)) {
                            PlusMinusEditview.this.setText("" + value);
                        }
                    }
                }
            }
        });
    }

    public int getValue() {
        return this.value;
    }
    public void setMinus(ImageView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrement();
                clearMinusHeld();
            }
        });
        // Returning false lets click handling still run, so each tap also steps once through
        // onClick, including a hold that has already repeated.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    beginMinusHold();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearMinusHeld();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    clearMinusHeld();
                }

                return false;
            }
        });
    }

    public void setOnValueChanged(OnValueChangedListener listener) {
        this.listener = listener;
    }
    public void setPlus(ImageView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increment();
                clearPlusHeld();
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    beginPlusHold();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearPlusHeld();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    clearPlusHeld();
                }

                return false;
            }
        });
    }

    public void setValue(int value) {
        this.value = value;
        this.setText("" + value);
    }
    /**
     * A delay of 0 or less notifies the listener immediately.
     */
    public void setDelay(int delayInMs) {
        delay = delayInMs;

    }
    /**
     * The range applies to later input only; the current value is not re-clamped.
     */
    public void setRange(int minVal, int maxVal) {
        minValue = minVal;
        maxValue = maxVal;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int newValue);
    }


}
