// Stand-in for MuPDF's ColorSpace (the renderer is not available).
package com.artifex.mupdf.fitz;

public class ColorSpace
{
    public static ColorSpace DeviceBGR = new ColorSpace();
}
