// Stand-in for the PDF renderer's "password needed" error (com.shockwave.pdfium, not served).
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super("Password required or incorrect password.");
    }
}
