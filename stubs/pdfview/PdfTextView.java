// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.TypedValue;
import android.widget.TextView;

public class PdfTextView extends PdfView {
    /** Text sizes in pixels of the page (a page is 595 wide). */
    public enum TextStyle {
        HEADER(20), H1(18), H2(16), H3(14), P(11), SMALL(9);

        final float size;

        TextStyle(float size) {
            this.size = size;
        }
    }

    public PdfTextView(Context context, TextStyle style) {
        super(new TextView(context));
        TextView tv = (TextView) view;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.size);
        tv.setTextColor(Color.BLACK);
        if (style == TextStyle.HEADER || style == TextStyle.H1) tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
    }

    public PdfTextView setText(String text) {
        ((TextView) view).setText(text);
        return this;
    }

    public PdfTextView setSpannedText(SpannableString text) {
        ((TextView) view).setText(text);
        return this;
    }

    public PdfTextView setTypeface(Typeface typeface) {
        ((TextView) view).setTypeface(typeface);
        return this;
    }

    @Override
    public TextView getView() {
        return (TextView) view;
    }
}
