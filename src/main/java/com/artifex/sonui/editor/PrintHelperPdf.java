/*
 * Hands a PDF file to PrintManager through an anonymous PrintDocumentAdapter that neither
 * paginates nor renders. The layout step reports a document whose page count stays at the
 * builder's default of unknown, and the write step streams the file's bytes to the print
 * destination. The framework calls onLayout, then onWrite, then onFinish. The onFinished runnable
 * runs only in onFinish, so a caller can delete a temporary PDF once the framework is done with
 * it.
 */
package com.artifex.sonui.editor;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Sends a PDF file to Android's print framework. */
public class PrintHelperPdf
{
    /**
     * Used both as the print job name and as the document name in PrintDocumentInfo.
     */
    private String mPrintName = "document.pdf";

    public void setPrintName(String name)
    {
        mPrintName = name;
    }

    /** Prints the file at pdfPath; onFinished runs when the print job is done with it. */
    public void printPDF(Context context, final String pdfPath, final Runnable onFinished)
    {
        PrintManager manager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        manager.print(mPrintName, new PrintDocumentAdapter()
        {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancel, LayoutResultCallback callback, Bundle extras)
            {
                // A cancelled layout reports cancellation and skips the document info.
                if (cancel != null && cancel.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // Passing true says the content changed, so after each layout the framework asks
                // for a new write.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(mPrintName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancel, WriteResultCallback callback)
            {
                try (InputStream in = new FileInputStream(pdfPath);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; )
                        out.write(buf, 0, n);
                    // Every page is reported as written, whatever ranges were requested, since the
                    // whole file is copied as is.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    // A failure to open, read or write is passed on with the exception's message.
                    callback.onWriteFailed(e.getMessage());
                }
            }

            @Override
            public void onFinish()
            {
                // onFinished is optional, and a null runnable is skipped.
                if (onFinished != null)
                    onFinished.run();
            }
        }, null);
    }
}
