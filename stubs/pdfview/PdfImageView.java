// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfview;

import android.content.Context;
import android.widget.ImageView;

public class PdfImageView extends PdfView {
    public PdfImageView(Context context) {
        super(new ImageView(context));
    }

    public PdfImageView setImageResource(int resId) {
        ((ImageView) view).setImageResource(resId);
        return this;
    }

    public PdfImageView setScaleType(ImageView.ScaleType scaleType) {
        ((ImageView) view).setScaleType(scaleType);
        return this;
    }

    @Override
    public ImageView getView() {
        return (ImageView) view;
    }
}
