/*
 * Draws a square bitmap holding a filled circle with white text centred on it, for use as a badge.
 * The one static method takes the pixel size, a context that resolves the circle colour, and the
 * text to draw.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

public abstract class BadgeFactory {

    public static Bitmap createBadge(int size,Context context,String text) {
        // Sizes above 150 are capped at 150, and zero or negative sizes fall back to 45 rather
        // than 1. For example, a request for 200 gives a 150-pixel badge with text size 50 (150/3
        // in integer division).
        if (size > 150){
            size = 150;
        }
        if (size < 1){
            size = 45;
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(size/3);

        Paint bgCirclePaint = new Paint();
        bgCirclePaint.setColor(ContextCompat.getColor(context,2131100811));

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(result);
        c.drawCircle(size/2, size/2, size/2, bgCirclePaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down far enough to centre the glyphs vertically around size/2.
        final int y = (int) ((size / 2) - (textPaint.descent() + textPaint.ascent()) / 2);
        c.drawText(text, size / 2, y, textPaint);
        return result;
    }
}
