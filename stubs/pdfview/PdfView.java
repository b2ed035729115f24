// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A piece of a PDF page: wraps the Android view that is drawn onto the page. */
public class PdfView {
    protected View view;

    protected PdfView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public PdfView setLayout(LinearLayout.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        return this;
    }

    /** Adds a child's view (only for views that are groups). */
    public PdfView addView(PdfView child) {
        View v = child.getView();
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        ((ViewGroup) view).addView(v);
        return this;
    }
}
