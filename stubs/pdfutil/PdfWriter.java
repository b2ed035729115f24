// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Writes laid-out pages of views into a PDF file. */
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

    /**
     * Writes one PDF page per list of views, each page's views placed top to bottom. The text of
     * every TextView goes in at its laid-out place in Helvetica (android.graphics.pdf.PdfDocument
     * has no implementation on the Robolectric host, so the file is written here).
     */
    public static void writePages(List<List<View>> pages, File file, Listener listener) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            write(pdf, "%PDF-1.4\n");
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
            addObject(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
            addObject(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            addObject(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
            for (int i = 0; i < pages.size(); i++) {
                StringBuilder text = new StringBuilder();
                int top = 0;
                for (View v : pages.get(i)) {
                    addText(v, 0, top, text);
                    top += v.getHeight();
                }
                addObject(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                        + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
                addObject(pdf, offsets, "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            }
            int xref = pdf.size();
            write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) write(pdf, String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%EOF\n");
            pdf.writeTo(out);
            if (listener != null) listener.onPdfCreated(file);
        } catch (IOException | RuntimeException e) {
            if (listener != null) listener.onPdfFailed(e);
        }
    }

    private static void addObject(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String s) throws IOException {
        // Characters outside ISO-8859-1 come out as '?' here, because getBytes replaces whatever
        // that charset cannot map, whereas the library's drawn pages show them.
        pdf.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void addText(View view, int left, int top, StringBuilder text) {
        left += view.getLeft();
        top += view.getTop();
        // Only TextView text reaches the page here, each as one unwrapped line in plain Helvetica
        // whatever its typeface; images, backgrounds and separator lines leave no mark, unlike the
        // library, which draws each view onto a PdfDocument page canvas.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView tv = (TextView) view;
            int baseline = top + Math.max(tv.getBaseline(), (int) tv.getTextSize());
            String s = tv.getText().toString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append(String.format(Locale.ROOT, "BT /F1 %.1f Tf %d %d Td (%s) Tj ET\n", tv.getTextSize(),
                    left + tv.getPaddingLeft(), PAGE_HEIGHT - baseline, s));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addText(((ViewGroup) view).getChildAt(i), left, top, text);
            }
        }
    }
}
