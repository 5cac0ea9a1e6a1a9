// Stand-in for MuPDF's Image (the renderer is not available): holds encoded bytes or a pixmap.
package com.artifex.mupdf.fitz;

public class Image
{
    public Image(byte[] bytes)
    {
    }

    public Image(Pixmap pixmap)
    {
    }
}
