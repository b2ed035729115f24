/*
 * Draws a horizontal strip of two-digit labels from min to max and lets the user drag, fling or
 * tap it to pick one value, or type the value on the keyboard. The scroll position scrollOffset
 * holds the state: the value is the label nearest to it, centred at value * itemSpacing pixels.
 * Touches move it directly through scrollBy, while the flinger and snapper Scrollers move it frame
 * by frame in computeScroll, and a finished fling hands over to a snap that centres the nearest
 * label. An EditText laid over the centre label shows the value; its DigitFilter turns typed text
 * back into the scroll position, and updateText writes the value back with keyboard notifications
 * muted.
 */
package com.ixvofen.timeseekbar;

import android.widget.EditText;

import com.ixvofen.exercisetimer.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Extends LinearLayout only to host the EditText child; onMeasure and onLayout are overridden so
 * the strip's own drawing and that single child are sized and placed by hand.
 */
public class TimeSeekBar extends LinearLayout {

    /**
     * Prepended to values below 10 so single-digit values read as two digits, e.g. 7 becomes "07".
     */
    private static String zeroPrefix = "0";
    /**
     * Characters DigitFilter lets through: Western, Arabic-Indic and extended Arabic-Indic digits;
     * Integer.parseInt reads all three through Character.digit.
     */
    private static final char[] DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩',
            '۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'
    };
    Scroller snapper;
    private Paint linePaint;
    private Paint activePaint;
    private Paint inactivePaint;
    Scroller flinger;
    int textColor;
    float textSize;
    private boolean initialized = false;
    private boolean disabled = false;
    Rect textBounds = new Rect();
    int max = 59;
    int min = 0;
    boolean startAtOne = false;
    private EditText editText;
    private VelocityTracker velocityTracker = null;
    float downX;
    float lastTouchX;
    /**
     * Horizontal position of the strip in pixels; value v is centred when this equals v *
     * itemSpacing, and scrollBy keeps it between the lowest allowed value and max * itemSpacing.
     */
    int scrollOffset;
    /**
     * Label under the finger on ACTION_DOWN, or -100 for none; it is drawn at full alpha and is
     * the target when a side label is tapped.
     */
    int pendingIndex = -100;
    boolean showKeyboardOnTap = false;
    int progressColor;
    /**
     * Scroller position at the previous frame, so computeScroll applies only the change; reset to
     * 0 whenever a scroller is started.
     */
    int lastScrollX;
    OnValueChangedListener valueListener;
    /**
     * Last value reported to the listener by setxScroll, so each change is reported once.
     */
    int lastValue = 0;
    /**
     * When false, DigitFilter skips its keyboard notification; updateText clears it around setText
     * so text written by code is not reported as typed.
     */
    boolean notifyOnChange = true;
    /**
     * Sized from the initial max; setMax grows it when needed.
     */
    String[] labels = new String[max + 1];
    int lineHeight;
    int measuredWidth;
    int centerX;
    int halfLineHeight;
    int textHeight;
    /**
     * Width of "00" in the inactive paint, measured in init; itemSpacing is 1.2 times this.
     */
    int itemWidth;
    int halfTextHeight;
    int itemSpacing;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    Typeface thinTypeface;
    Typeface regularTypeface;

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.timeSeekBarStyle);
    }

    /**
     * Animates from the current offset to the nearest label over 800 ms and returns false when
     * already aligned, so callers know no snap is coming. The snapper runs from 0 to dx and
     * computeScroll applies per-frame differences; e.g. offset 95 with spacing 60 rounds to index
     * 2, so dx is 25.
     */
    private boolean startSnap() {
        int targetIndex = currentIndex();
        int sx = targetIndex * itemSpacing;
        int dx = sx - scrollOffset;
        if (dx != 0) {
            lastScrollX = 0;
            snapper.startScroll(0, 0, dx, 0, 800);
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Positive velocities start at 0 and negative ones at Integer.MAX_VALUE, inside a range of 0
     * to Integer.MAX_VALUE, so the scroller has room to travel either way; only its change in
     * position is applied, through computeScroll, and scrollBy clamps the result.
     */
    private void fling(int velocity) {
        lastScrollX = 0;
        if (velocity > 0) {
            flinger.fling(0, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, 0);
        } else {
            flinger.fling(Integer.MAX_VALUE, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    private String formatValue(int value) {
        return (value < 10 ? zeroPrefix : "") + value;
    }

    /**
     * Halts both scrollers if either is running, so neither keeps moving the strip under a new
     * touch or past an end.
     */
    private void stopScrolling() {
        if (!flinger.isFinished()) {
            flinger.forceFinished(true);
            snapper.forceFinished(true);
        } else if (!snapper.isFinished()) {
            flinger.forceFinished(true);
            snapper.forceFinished(true);
        }
    }

    /**
     * Text that is not a number maps to min, which passes the range checks in DigitFilter.
     */
    private int parseValue(final String text) {
        try {
            return Integer.parseInt(text);
        } catch (final NumberFormatException e) {
            return min;
        }
    }

    /**
     * Clearing focus first fires the focus listener, which commits the typed text through
     * commitInput before the EditText is hidden.
     */
    private void hideKeyboard() {
        editText.clearFocus();
        final InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.setVisibility(INVISIBLE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Reads colours and text size from the style, builds the paints, derives the item geometry
     * from the width of "00" and adds the hidden EditText as the only child. Without attrs,
     * textColor, textSize and progressColor keep their zero defaults.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {


        // Load typefaces
        thinTypeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Thin.ttf");
        regularTypeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");

        if (attrs != null) {
            // Load attributes
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.TimeSeekBar, defStyle, 0);
            textColor = a.getColor(
                    R.styleable.TimeSeekBar_textColor,
                    textColor);
            textSize = a.getDimension(
                    R.styleable.TimeSeekBar_textSize,
                    textSize);
            progressColor = a.getColor(
                    R.styleable.TimeSeekBar_progressColor,
                    progressColor);
            a.recycle();
        }

        setWillNotDraw(false);

        // Paint the center line
        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAlpha(87);
        linePaint.setStrokeWidth(2);


        // Paint active text
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(progressColor);
        activePaint.setAlpha(255);
        activePaint.setTextSize(textSize);
        activePaint.setTypeface(thinTypeface);

        // Paint inactive text
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(textColor);
        inactivePaint.setAlpha(87);
        inactivePaint.setTextSize(textSize);
        inactivePaint.setTypeface(thinTypeface);

        // Extract the font metrics
        inactivePaint.getTextBounds("00", 0, 2, textBounds);
        textHeight = textBounds.height();
        itemWidth = textBounds.width();

        halfTextHeight = (textHeight / 2);
        itemSpacing = (int) (itemWidth * 1.2f);


        // Init scroll and touch behaviour
        flinger = new Scroller(this.getContext(), null, true);
        snapper = new Scroller(getContext(), new DecelerateInterpolator(2.5f));

        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

        // Scale min and max fling velocity based on the current dpi
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        // Flings are capped at a third of the system maximum velocity; onTouchEvent passes this
        // cap to computeCurrentVelocity.
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity() / 3;


        // Setup the edit text controller
        editText = new EditText(context);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.setText("00");
        editText.setTypeface(thinTypeface);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setPadding(0, 0, 0, 0);
        editText.setSingleLine();
        editText.setLineSpacing(0, 1);
        editText.setBackgroundDrawable(null);
        editText.setIncludeFontPadding(false);
        // setTextSize(float) takes scaled units, not pixels, so the pixel size is divided by
        // density; e.g. 96 px at density 3 gives 32.
        int tempTextSize = (int) ((textSize) / Resources.getSystem().getDisplayMetrics().density);
        editText.setTextSize(tempTextSize);
        // Gaining focus selects the whole text so typing replaces it; losing focus commits the
        // text as the new value.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    editText.selectAll();
                } else {
                    editText.setSelection(0, 0);
                    commitInput(v);
                }
            }
        });
        // The filter both limits input to digits and applies each edit to the value as it is
        // typed.
        editText.setFilters(new InputFilter[]{new DigitFilter()});
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Hidden until a tap on the centre label opens the keyboard; while visible it stands in
        // for the centre label in onDraw.
        editText.setVisibility(INVISIBLE);


        // Fill the labels
        for (int i = 0; i < max + 1; i++) {
            labels[i] = formatValue(i);
        }

        this.addView(editText);
    }

    /**
     * Nearest label to the scroll position; e.g. offset 95 with spacing 60 gives 1.58, which
     * rounds to index 2. getValue returns this, so mid-scroll the value follows whichever label is
     * closest.
     */
    private int currentIndex() {
        return Math.round((float) scrollOffset / itemSpacing);
    }

    /**
     * After a fling it starts a snap and writes the text only when nothing is left to snap. After
     * a snap, a leftover offset under 20 px is removed in one step before the text is updated.
     * notifyOnChange is restored first so later typing is reported.
     */
    private void onScrollFinished(Scroller scroller) {
        notifyOnChange = true;
        if (scroller == flinger) {
            if (!startSnap()) {
                updateText();
            }
        } else {
            int targetIndex = currentIndex();
            int sx = targetIndex * itemSpacing;
            int dx = sx - scrollOffset;
            if (Math.abs(dx) < 20) {
                scrollBy(dx, 0);
            }
            updateText();
        }
    }

    /**
     * Aligns to the nearest label in one step with no animation; used before showing the keyboard
     * so commitInput sees an aligned strip.
     */
    private void snapToCurrent() {
        int targetIndex = currentIndex();
        int sx = targetIndex * itemSpacing;
        int dx = sx - scrollOffset;
        if (dx != 0) {
            lastScrollX = 0;
            scrollBy(dx, 0);
            updateText();
        }
    }

    /**
     * Animated, since scrollToValue is called with immediate false.
     */
    private void scrollToIndex(int index, boolean notify) {
        scrollToValue(index, false, notify);
    }

    /**
     * The immediate path moves and rewrites the text at once; the animated path leaves the text to
     * onScrollFinished. The target is not clamped here but by scrollBy at each step, so e.g. value
     * 75 with max 59 stops at 59.
     */
    private void scrollToValue(int value, boolean immediate, boolean notify) {
        notifyOnChange = notify;
        int dx = value * itemSpacing - scrollOffset;
        if (dx != 0) {
            lastScrollX = 0;
            if (immediate) {
                scrollBy(dx, 0);
                updateText();
            } else {
                snapper.startScroll(0, 0, dx, 0, 800);
            }
            invalidate();
        }
    }

    /**
     * Only writer of scrollOffset. After storing it, a change in the rounded value is reported to
     * the listener with keyboard false; e.g. moving from 620 to 640 with spacing 60 changes the
     * value from 10 to 11 and reports 11 once, because lastValue is updated.
     */
    private void setxScroll(int x) {
        scrollOffset = x;
        if (Math.abs(currentIndex() * itemSpacing - x) > itemSpacing) {
            return;
        }

        if (lastValue != getValue()) {
            if (valueListener != null) {
                valueListener.onValueChanged(getValue(), false);
            }
            lastValue = getValue();
        }
    }

    /**
     * Sets the value in one step, bypassing scrollBy, so the clamps are applied here: at least 1
     * with startAtOne, then within min and max, e.g. 75 with max 59 becomes 59. The text is
     * rewritten only when notifyChange is true; DigitFilter passes false so the edit in progress
     * is not overwritten.
     */
    private void setValueInternal(int value, boolean notifyChange) {
        if (getValue() == value) {
            return;
        }

        if (startAtOne) {
            value = Math.max(value, 1);
        }
        value = Math.min(Math.max(value, min), max);
        setxScroll(value * itemSpacing);
        if (notifyChange) {
            updateText();
        }

        invalidate();
    }

    /**
     * Requesting focus triggers the focus listener, which selects all text before the keyboard
     * opens.
     */
    private void showKeyboard() {
        final InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * setText runs DigitFilter, so notifyOnChange is cleared around it to stop that pass from
     * reporting a keyboard change.
     */
    private void updateText() {
        notifyOnChange = false;
        editText.setText(formatValue(getValue()));
        notifyOnChange = true;
    }

    /**
     * Ignored while the strip is between labels. Empty text restores the current value's text;
     * otherwise the typed number is clamped and applied, and the text is rewritten in two-digit
     * form, e.g. "7" becomes "07".
     */
    private void commitInput(final View v) {
        int targetIndex = currentIndex();
        int sx = targetIndex * itemSpacing;
        int dx = sx - scrollOffset;
        if (dx != 0) {
            return;
        }
        final String value = String.valueOf(((TextView) v).getText());
        if (TextUtils.isEmpty(value)) {
            updateText();
        } else {
            setValueInternal(parseValue(value), true);
        }
    }

    /**
     * Runs on each frame after an invalidate; a running fling takes priority over a snap, and only
     * the change since the previous frame is passed to scrollBy.
     */
    @Override
    public void computeScroll() {
        Scroller scroller = flinger;
        if (scroller.isFinished()) {
            scroller = snapper;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();
        int curX = scroller.getCurrX();
        // For a fling, lastScrollX of 0 means no previous frame, so the first frame only records
        // the scroller position and moves nothing. Without it, a fling that starts at
        // Integer.MAX_VALUE would jump by about that much on its first frame. A snap starts at 0.
        if (lastScrollX == 0 && scroller == flinger) {
            lastScrollX = scroller.getCurrX();
        }
        int dx = curX - lastScrollX;
        scrollBy(dx, 0);
        lastScrollX = curX;
        // scrollBy may stop the scroller at an end of the range, which also lands here and hands
        // over to a snap.
        if (scroller.isFinished()) {
            onScrollFinished(scroller);
        } else {
            invalidate();
        }
    }

    /**
     * Sets the range of this TimeSeekBar to [1, N].
     *
     * @param startAtOne whether to start the range at 1
     */
    public void setStartAtOne(boolean startAtOne) {
        // Only a change is acted on; enabling it while at 0 jumps to 1 at once, and disabling it
        // keeps the current value.
        if (this.startAtOne == startAtOne) {
            return;
        }
        this.startAtOne = startAtOne;
        if (startAtOne && getValue() == 0) {
            scrollToValue(1, true, false);
        }
    }

    /**
     * Returns the current value of the picker.
     *
     * @return the current value
     */
    public int getValue() {
        return currentIndex();
    }

    /**
     * Moves in one step through scrollBy, with the text updated straight away, rather than through
     * the snapper.
     */
    public void animateToValue(int value) {
        notifyOnChange = false;
        scrollToValue(value, true, false);
    }

    /**
     * Draws each label at its position relative to the centre, fading and shrinking with distance,
     * then an underline under the centre slot.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Draw the text items
        for (int i = 0; i < max + 1; i++) {
            boolean isCurrent = (i == getValue());
            // The visible EditText already shows the current value, so its label is skipped to
            // avoid drawing it twice.
            if (editText.getVisibility() == VISIBLE && isCurrent) {
                continue;
            }


            int centeredXOffset = centerX + (itemSpacing) * i - scrollOffset;
            // Calculate the fraction centered in view
            if (Math.abs(centeredXOffset - centerX) < itemWidth * 0.8f) {
                float mh = 1.0f - ((float) Math.abs(centeredXOffset - centerX) / (itemWidth * 0.8f)) * 0.5f;
                inactivePaint.setAlpha((int) (mh * 255));
            } else {
                inactivePaint.setAlpha(87);
            }

            // Calculate the size
            if (Math.abs(centeredXOffset - centerX) < measuredWidth / 4) {
                float mh = 1.0f - ((float) Math.abs(centeredXOffset - centerX) / (float) ((measuredWidth / 4))) * 0.4f;
                inactivePaint.setTextSize(textSize * mh);
            } else {
                float ov = 0.6f;
                inactivePaint.setTextSize(textSize * ov);
            }

            // The pressed label and the disabled state override the fade; disabled is checked last
            // so it wins.
            if (pendingIndex == i) {
                inactivePaint.setAlpha(255);
            }
            if (disabled) {
                inactivePaint.setAlpha(96);
            }

            // textBounds is reused, first for the canvas height, then for this label's bounds. y
            // puts the text's visual middle on the canvas middle, and subtracting textBounds.left
            // removes the glyphs' left bearing so the label is centred on its slot.
            canvas.getClipBounds(textBounds);
            int cHeight = textBounds.height();
            inactivePaint.setTextAlign(Paint.Align.LEFT);
            inactivePaint.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
            float y = cHeight / 2f + textBounds.height() / 2f - textBounds.bottom;
            canvas.drawText(labels[i], centeredXOffset - textBounds.width() / 2f - textBounds.left, y, inactivePaint);
        }

        // The underline is itemWidth wide, centred, 2 px above the EditText's bottom edge.
        canvas.drawLine(centerX - itemWidth / 2, editText.getBottom() - 2, centerX + itemWidth / 2, editText.getBottom() - 2, linePaint);
    }

    /**
     * Centres the EditText in a slot as wide as itemSpacing and one text line tall.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        int childWidth = (int) (itemWidth * 1.2f);
        int childHeight = editText.getLineHeight();
        int left = (parentWidth - childWidth) / 2;
        int top = (parentHeight - childHeight) / 2;
        final int right = left + childWidth;
        final int bottom = top + childHeight;
        editText.layout(left, top, right, bottom);
    }

    /**
     * Height is one EditText text line whatever the height spec; width follows the spec. centerX
     * set here is the reference point for drawing and touch hit tests.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lineHeight = editText.getLineHeight();
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        centerX = measuredWidth / 2;
        halfLineHeight = lineHeight / 2;
        setMeasuredDimension(measuredWidth, lineHeight);
    }

    /**
     * Consumes every event; when disabled they are swallowed with no effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) {
            return true;
        }

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch hides the EditText and resets the tap state; the tracker is reused
                // across gestures and recycled only on cancel.
                editText.setVisibility(INVISIBLE);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);

                lastTouchX = event.getX();
                downX = event.getX();
                pendingIndex = -100;

                // A touch that stops a fling selects no label, so lifting the finger there does
                // not jump to one. Otherwise the first label within one itemWidth of the finger
                // becomes pending.
                if (flinger.isFinished()) {
                    // Get the touched number
                    for (int i = 0; i < max + 1; i++) {
                        int centeredXOffset = centerX + (itemSpacing) * i - scrollOffset;
                        float delta = centeredXOffset - event.getX();
                        if (Math.abs(delta) < itemWidth) {
                            pendingIndex = i;
                            break;
                        }
                    }
                }


                stopScrolling();
                // Touches more than (itemWidth + itemSpacing) / 2 from centre, e.g. 55 px for 50
                // and 60, count as side labels and close the keyboard; closer ones arm the
                // keyboard for a tap.
                float clickedExternalNumber = Math.abs(lastTouchX - centerX);
                if (clickedExternalNumber > (itemWidth + itemSpacing) / 2) {
                    hideKeyboard();
                } else {
                    // keyboard should only be shown whenever the central text item is clicked
                    showKeyboardOnTap = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float currentX = event.getX();
                // The strip follows the finger: dragging right lowers scrollOffset, bringing
                // smaller values to the centre. Moving past touchSlop from the down point turns
                // the gesture into a drag and cancels the tap.
                scrollBy(-(int) (currentX - lastTouchX), 0);
                float currentDeltaX = currentX - downX;
                if (Math.abs(currentDeltaX) > touchSlop) {
                    pendingIndex = -100;
                    showKeyboardOnTap = false;
                }
                lastTouchX = currentX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at maxFlingVelocity, and negated to
                // match the scroll direction, since a leftward swipe raises the offset.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocity = (int) velocityTracker.getXVelocity();
                initialVelocity = -initialVelocity;
                if (Math.abs(initialVelocity) > minFlingVelocity) {
                    fling(initialVelocity);
                    hideKeyboard();
                } else {
                    startSnap();

                    // Measures only the movement since the last ACTION_MOVE, not since
                    // ACTION_DOWN.
                    float currentMoveX = -(int) (event.getX() - lastTouchX);
                    float deltaMoveX = Math.abs(currentMoveX);

                    if (deltaMoveX > touchSlop) {
                        hideKeyboard();
                    } else {

                        clickedExternalNumber = Math.abs(lastTouchX - centerX);
                        if (clickedExternalNumber > (itemWidth + itemSpacing) / 2) {
                            // A tap on a side label animates it to the centre; setxScroll reports
                            // each value passed on the way.
                            if (pendingIndex >= 0) {
                                scrollToIndex(pendingIndex, true);
                                pendingIndex = -100;
                            }
                        } else {
                            // A centre tap cancels the snap just started, aligns at once, then
                            // opens the keyboard.
                            if (showKeyboardOnTap) {
                                stopScrolling();
                                snapToCurrent();
                                showKeyboard();
                            }
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released; the next ACTION_DOWN obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * Clamps the offset: the lower bound is itemSpacing (value 1) with startAtOne, else 0, and the
     * upper is max * itemSpacing, e.g. 3540 for spacing 60 and max 59. Reaching a bound stops any
     * running scroller so a fling ends at the edge. The y argument is ignored.
     */
    @Override
    public void scrollBy(int dx, int y) {
        if (startAtOne && scrollOffset + dx < itemSpacing) {
            setxScroll(itemSpacing);
            stopScrolling();
            invalidate();
            return;
        }
        if (scrollOffset + dx < 0) {
            setxScroll(0);
            stopScrolling();
        } else if (scrollOffset + dx > itemSpacing * (max)) {
            setxScroll(itemSpacing * (max));
            stopScrolling();
        } else {
            setxScroll(scrollOffset + dx);
        }
        invalidate();
    }

    /**
     * A disabled strip ignores touches and draws its labels at alpha 96.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        invalidate();
    }

    /**
     * The scroll offset is left as is; the new bound applies from the next scrollBy.
     */
    public void setMax(int max) {
        this.max = max;
        // Grow the labels so every value up to max can be drawn
        if (max + 1 > labels.length) {
            labels = new String[max + 1];
            for (int i = 0; i < max + 1; i++) {
                labels[i] = formatValue(i);
            }
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueListener = listener;
    }

    /**
     * Paint.setColor also sets alpha from the colour, so the line's alpha of 87 is reapplied; the
     * inactive paint's alpha is set anew on each draw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        linePaint.setColor(textColor);
        linePaint.setAlpha(87);
        inactivePaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
    }

    /**
     * Animates through the snapper and keeps DigitFilter from reporting a keyboard change;
     * setxScroll still reports each value passed.
     */
    public void setValue(int value) {
        notifyOnChange = false;
        scrollToValue(value, false, false);
    }

    /**
     * Interface to listen for changes of the current value.
     */
    public interface OnValueChangedListener {

        /**
         * Called upon a change of the current value.
         *
         * @param newVal  The current value.
         * @param keyboard If the user has changed the value with the key-board
         */
        void onValueChanged(int newVal, boolean keyboard);
    }

    /**
     * Filter for accepting only valid indices or prefixes of the string
     * representation of valid indices.
     */
    class DigitFilter extends NumberKeyListener {

        /**
         * Builds the text the edit would produce and rejects the edit, by returning an empty
         * replacement, if that text is a number outside min to max; e.g. with max 59, typing 9
         * after "5" gives "59" and is kept, while 6 after "6" gives "66" and is dropped. An
         * accepted edit moves the strip at once and, unless notifyOnChange is off, reports the
         * value with keyboard true.
         */
        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end,
                                   final Spanned dest, final int dstart, final int dend) {
            // The parent filter strips characters not in DIGITS and returns null when it keeps the
            // whole source, so the source range is used then.
            CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
            if (filtered == null) {
                filtered = source.subSequence(start, end);
            }

            String result =
                    "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());

            // Deleting everything is allowed; commitInput later restores the text for empty input.
            if ("".equals(result)) {
                return result;
            }
            int val = parseValue(result);
            if (val > max) {
                return "";
            }
            if (val < min) {
                return "";
            }
            setValueInternal(val, false);
            if (notifyOnChange) {
                if (valueListener != null) {
                    valueListener.onValueChanged(val, true);
                }
            }
            // Re-armed here as well, so a muted pass affects only itself.
            notifyOnChange = true;
            return filtered;
        }

        @Override
        public int getInputType() {
            // Only the filtering is used from this key listener; the EditText's input type is set
            // to numbers separately in init.
            return InputType.TYPE_CLASS_TEXT;
        }

        @Override
        protected char[] getAcceptedChars() {
            return DIGITS;
        }
    }
}
