// Stand-in for PDFCreatorAndroid (com.github.tejpratap46, JitPack only; the code names its classes Pdf* under pdfview/pdfpage/pdfutil/pdfactivity); not the real library.
package pdfactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pdfpage.PdfBody;
import pdfpage.PdfFooterView;
import pdfpage.PdfHeaderView;
import pdfutil.PdfWriter;
import pdfview.PdfView;

/**
 * Builds a PDF from header, body and footer views: the body flows over as many pages as it needs,
 * each page getting its own header and footer. Its layout is the app's "activity_pdf_creator" (as
 * the library lets the app override it), whose share button "buttonSendEmail" calls onSharePdf with
 * the created file.
 */
public abstract class PdfCreatorActivity extends AppCompatActivity {
    private File savedPdfFile;
    private Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_pdf_creator", "layout", getPackageName()));
        shareButton = findViewById(getResources().getIdentifier("buttonSendEmail", "id", getPackageName()));
        shareButton.setOnClickListener(v -> {
            if (savedPdfFile != null) onSharePdf(savedPdfFile);
        });
    }

    protected abstract PdfHeaderView getHeaderView(int pageIndex);

    protected abstract PdfBody getBodyViews();

    protected abstract PdfFooterView getFooterView(int pageIndex);

    protected abstract void onSharePdf(File savedPdfFile);

    /** Lays the views out into pages and writes getFilesDir()/fileName.pdf. */
    protected void createPdf(String fileName, final PdfWriter.Listener listener) {
        List<List<View>> pages = new ArrayList<>();
        PdfBody body = getBodyViews();
        List<PdfView> bodyViews = body == null ? new ArrayList<PdfView>() : body.getChildViewList();
        int next = 0;
        do {
            int index = pages.size();
            List<View> page = new ArrayList<>();
            int used = 0;
            PdfHeaderView header = getHeaderView(index);
            if (header != null) {
                used += PdfWriter.layout(header.getView());
                page.add(header.getView());
            }
            PdfFooterView footer = getFooterView(index);
            int footerHeight = footer == null ? 0 : PdfWriter.layout(footer.getView());
            int start = next;
            while (next < bodyViews.size()) {
                View v = bodyViews.get(next).getView();
                int h = PdfWriter.layout(v);
                // A view taller than a page goes alone on its page rather than looping forever.
                if (used + h + footerHeight > PdfWriter.PAGE_HEIGHT && next > start) break;
                page.add(v);
                used += h;
                next++;
            }
            if (footer != null) {
                // Fills the rest of the page so that the footer sits at its bottom.
                View gap = new View(this);
                gap.layout(0, 0, PdfWriter.PAGE_WIDTH, Math.max(0, PdfWriter.PAGE_HEIGHT - used - footerHeight));
                page.add(gap);
                page.add(footer.getView());
            }
            pages.add(page);
        } while (next < bodyViews.size());
        PdfWriter.writePages(pages, new File(getFilesDir(), fileName + ".pdf"), new PdfWriter.Listener() {
            @Override
            public void onPdfCreated(File pdfFile) {
                savedPdfFile = pdfFile;
                shareButton.setEnabled(true);
                if (listener != null) listener.onPdfCreated(pdfFile);
            }

            @Override
            public void onPdfFailed(Exception exception) {
                if (listener != null) listener.onPdfFailed(exception);
            }
        });
    }
}
