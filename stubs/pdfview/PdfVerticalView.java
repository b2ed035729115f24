// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfview;

import android.content.Context;
import android.widget.LinearLayout;

public class PdfVerticalView extends PdfView {
    public PdfVerticalView(Context context) {
        super(new LinearLayout(context));
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
