// Stand-in for the PDF viewer library's OnPageChangeListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /**
     * Empty default here; the library declares onPageChanged abstract.
     */
    default void onPageChanged(int page, int pageCount) {
    }
}
