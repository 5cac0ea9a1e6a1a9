// Stand-in for the PDF viewer library's scroll handle (not served).
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The library's interface has more methods, such as setScroll.
 */
public interface ScrollHandle {
    void setupLayout(PDFView pdfView);
}
