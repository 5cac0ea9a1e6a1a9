/*
 * Copies the PDF's bytes unchanged into the print framework's destination. onLayout describes one
 * document named after the Uri's last path segment, with no page count. onWrite streams the
 * content in 8192-byte chunks, checking for cancel between them.
 */
package print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Hands a PDF, read from its Uri, to the print framework as it is. */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    private final Context context;
    private final Uri uri;

    public PdfPrintAdapter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // E.g. a Uri whose path ends in report.pdf gives report.pdf; a Uri without a path falls
        // back to document.pdf.
        String name = uri.getLastPathSegment() == null ? "document.pdf" : uri.getLastPathSegment();
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Asks for a new write only when the attributes changed, e.g. another paper size; equal
        // ones reuse the last output.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        // try-with-resources closes both streams on every exit, the early cancel return included.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, n);
            }
            // The PDF goes through whole, so all pages are reported written whatever range was
            // asked for.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            // Any resolver or I/O error becomes a failed write carrying its message.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
