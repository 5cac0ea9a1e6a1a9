// Stand-in for MuPDF's Rect (the renderer is not available).
package com.artifex.mupdf.fitz;

public class Rect
{
    public float x0, y0, x1, y1;
}
