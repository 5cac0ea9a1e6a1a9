// Stand-in for the PDF viewer library's OnLoadCompleteListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /**
     * Empty default here; the library declares loadComplete abstract.
     */
    default void loadComplete(int nbPages) {
    }
}
