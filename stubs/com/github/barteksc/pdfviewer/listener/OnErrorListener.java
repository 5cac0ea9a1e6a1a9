// Stand-in for the PDF viewer library's OnErrorListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    /**
     * Empty default here; the library declares onError abstract.
     */
    default void onError(Throwable t) {
    }
}
