// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfpage;

import android.content.Context;

import pdfview.PdfVerticalView;

/** Drawn at the bottom of a page. */
public class PdfFooterView extends PdfVerticalView {
    public PdfFooterView(Context context) {
        super(context);
    }
}
