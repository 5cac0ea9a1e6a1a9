// Stand-in for the PDF viewer library's document source (not served).
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import java.io.IOException;

public interface DocumentSource {
    /**
     * The library's interface instead opens a PdfDocument through createDocument.
     */
    byte[] read(Context context) throws IOException;
}
