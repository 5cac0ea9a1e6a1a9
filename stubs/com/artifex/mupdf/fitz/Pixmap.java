// Stand-in for MuPDF's Pixmap (the renderer is not available): w x h pixels.
package com.artifex.mupdf.fitz;

public class Pixmap
{
    private final int[] pixels;

    public Pixmap(ColorSpace cs, int x, int y, int w, int h, boolean alpha)
    {
        pixels = new int[w * h];
    }

    public void clear()
    {
        java.util.Arrays.fill(pixels, 0);
    }
}
