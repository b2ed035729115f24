// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfutil;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Draws laid-out pages of views into a PDF file with android.graphics.pdf.PdfDocument. */
public class PdfWriter {
    public static final int PAGE_WIDTH = 595;
    public static final int PAGE_HEIGHT = 842;

    public interface Listener {
        void onPdfCreated(File pdfFile);

        void onPdfFailed(Exception exception);
    }

    /** Measures and lays out a view at the page width; returns its height. */
    public static int layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, PAGE_WIDTH, view.getMeasuredHeight());
        return view.getMeasuredHeight();
    }

    /** Writes one PDF page per list of views, each page's views drawn top to bottom. */
    public static void writePages(List<List<View>> pages, File file, Listener listener) {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < pages.size(); i++) {
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
                Canvas canvas = page.getCanvas();
                for (View v : pages.get(i)) {
                    v.draw(canvas);
                    canvas.translate(0, v.getHeight());
                }
                document.finishPage(page);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
            if (listener != null) listener.onPdfCreated(file);
        } catch (IOException | RuntimeException e) {
            if (listener != null) listener.onPdfFailed(e);
        } finally {
            document.close();
        }
    }
}
