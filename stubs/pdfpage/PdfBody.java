// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfpage;

import java.util.ArrayList;
import java.util.List;

import pdfview.PdfView;

/** The body of the document: views laid out one below the other, flowing over pages. */
public class PdfBody {
    private final List<PdfView> children = new ArrayList<>();

    public PdfBody addView(PdfView child) {
        children.add(child);
        return this;
    }

    public List<PdfView> getChildViewList() {
        return children;
    }
}
