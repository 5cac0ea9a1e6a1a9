// Stand-in for the PDF viewer library's default scroll handle (not served): the stand-in viewer does not scroll.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultScrollHandle implements ScrollHandle {
    private PDFView pdfView;

    public DefaultScrollHandle(Context context) {
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        // Only stores the view; the library also attaches the handle.
        this.pdfView = pdfView;
    }
}
