// Stand-in for the PDF viewer library's OnPageErrorListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    /**
     * Empty default here; the library declares onPageError abstract.
     */
    default void onPageError(int page, Throwable t) {
    }
}
