// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfpage;

import android.content.Context;

import pdfview.PdfVerticalView;

/** Drawn at the top of a page. */
public class PdfHeaderView extends PdfVerticalView {
    public PdfHeaderView(Context context) {
        super(context);
    }
}
