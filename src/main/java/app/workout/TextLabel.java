/*
 * Draws one string on a Canvas, either as a single line sized to a bounding rect or as a wrapped,
 * centered block fitted to a clip rect, and either form can scroll. The setters store the text,
 * color and rects and then recompute the cached positions in updateLayout. draw reads those cached
 * values, and scrollStep moves the scroll offset between draws. The single-line path reads bounds,
 * so bounds must be set before the first text is set.
 */
package app.workout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextLabel {

    int baselineY;
    int startX;
    int textWidth;
    int overflowWidth;
    int scrollDistance;
    int scrollStep;
    int layoutTop;
    Rect bounds;
    Rect clipBounds;
    Rect textBounds;
    boolean multiline;
    StaticLayout layout;
    private String text = "";
    boolean scrolling = false;
    float centerX = 0;
    float centerY = 0;
    boolean scrollEnabled = false;
    private Paint paint;
    private TextPaint textPaint;

    public TextLabel(Typeface mainTypeface) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(mainTypeface);
        textBounds = new Rect();
    }

    /**
     * Update the text layout to fit the text within the bounds
     */
    private void updateLayout() {
        if (text == null)
            return;

        // With no clip rect there is nothing to wrap into, so a multiline request falls back to
        // the single-line path.
        if (clipBounds == null)
            multiline = false;

        // Font size is a fraction of the clip height chosen by text length. With a 120 px clip, a
        // 15-character text gets 120 / 3 = 40 px and a 3-character text gets 80 px.
        if (multiline) {

            // Resize text to fit
            if (text.length() > 20)
                paint.setTextSize(this.clipBounds.height() / 4f);
            else if (text.length() > 12)
                paint.setTextSize(this.clipBounds.height() / 3f);
            else if (text.length() > 4)
                paint.setTextSize(this.clipBounds.height() / 2.5f);
            else paint.setTextSize(this.clipBounds.height() / 1.5f);

            textPaint = new TextPaint(paint);
            layout = new StaticLayout(text, textPaint, clipBounds.width(), Layout.Alignment.ALIGN_CENTER,
                    0.8f, 0.9f, true);

            // Calculate position for centering the layout vertically
            layoutTop = clipBounds.centerY() - layout.getHeight() / 2;

            // Enable scrolling for long texts
            this.scrolling = text.length() > 35;

            centerY = clipBounds.centerY();
            // Integer division means a clip shorter than 150 px gives a step of 0, and scrollStep
            // then leaves the text where it is.
            scrollStep = clipBounds.height() / 150;

        } else {
            paint.setTextSize(bounds.height());
            // Measure the text with a "pL" prefix
            paint.getTextBounds("pL" + text, 0, text.length() + 2, textBounds);
            baselineY = bounds.bottom - textBounds.bottom;
            // The text is measured again without the prefix, so the width and left offset belong
            // to the text alone.
            paint.getTextBounds(text, 0, text.length(), textBounds);

            // Calculate text width
            if (scrollEnabled)
                startX = bounds.left;
            else startX = bounds.centerX() - textBounds.width() / 2;
            textWidth = textBounds.width() - textBounds.left;
            overflowWidth = textBounds.width() - bounds.width();

            // Scrolling is decided by width alone; enableScroll only changes the static start
            // position to the left edge.
            scrolling = textWidth > bounds.width();
            centerX = bounds.centerX();
            scrollStep = bounds.width() / 150;
            // The two copies sit this far apart: a 200 px text gives 230, which leaves 30 px
            // between them.
            scrollDistance = (int) (textBounds.width() * 1.15f);
        }
    }

    /**
     * Draw the text label
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {

        if (text == null)
            return;

        if (multiline) {
            drawMultiline(canvas);

        } else {
            drawSingleLine(canvas);
        }
    }

    /**
     * Drawing step for multi-line format
     *
     * @param canvas
     */
    public void drawMultiline(Canvas canvas) {
        canvas.save();

        canvas.clipRect(clipBounds, Region.Op.INTERSECT);

        if (scrolling) {
            canvas.translate(clipBounds.left, centerY);
            layout.draw(canvas);
        } else {
            canvas.translate(clipBounds.left, layoutTop);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Drawing step for single line format
     *
     * @param canvas
     */
    public void drawSingleLine(Canvas canvas) {
        if (scrolling) {
            canvas.save();
            canvas.clipRect(bounds, Region.Op.INTERSECT);
            // Scrolling text starts at centerX instead of startX, and the trailing copy enters as
            // the first one leaves.
            canvas.drawText(text, centerX, baselineY, paint);
            canvas.drawText(text, centerX + scrollDistance, baselineY, paint);
            canvas.restore();
        } else {
            canvas.drawText(text, startX, baselineY, paint);
        }
    }

    public int getBottom() {
        return bounds.bottom;
    }

    public int getTop() {
        return bounds.top;
    }

    public boolean hasText() {
        return text != null && text.length() > 0;
    }

    public void enableScroll() {
        scrollEnabled = true;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
        updateLayout();
    }

    public void setBoundsAndClip(Rect bounds, Rect clipBounds) {
        this.clipBounds = clipBounds;
        // This does not call updateLayout, so the new rects take effect at the next setBounds,
        // setMultiline, or text or color change.
        this.bounds = bounds;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
        updateLayout();
    }

    public void setText(String text,int color) {
        setTextAndColor(text, color, false);
    }

    public void setTextAndColor(String text, int color, boolean multiline) {
        // The label recomputes only when the text or color differs, so a call that changes only
        // the multiline flag is ignored.
        if (this.text == null
                || !this.text.equals(text) || color != paint.getColor()) {
            this.multiline = multiline;
            this.text = text;
            paint.setColor(color);
            updateLayout();
        }
    }

    public void scrollStep() {
        if (multiline) {
            centerY = centerY - scrollStep;
            // Once the layout's bottom rises above the clip top, it restarts from the clip bottom.
            if (centerY + layout.getHeight() < clipBounds.top) {
                centerY = clipBounds.bottom;
            }
        } else {
            centerX = centerX - scrollStep;
            // When the first copy has fully left the bounds, jumping by scrollDistance puts it
            // where the second copy was, so the loop shows no jump.
            if (centerX + textBounds.width() < bounds.left) {
                centerX = centerX + scrollDistance;
            }
        }
    }
}
