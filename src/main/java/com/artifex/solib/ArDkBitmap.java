/*
 * Wraps an Android Bitmap with a Rect spanning its full size and a serial number taken from a
 * shared static counter. Each bitmap-taking construction and each reallocate bumps that counter,
 * so newer allocations carry higher serials. compareTo orders wrappers by byte size first and by
 * serial second.
 */
package com.artifex.solib;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ArDkBitmap implements Comparable
{
    public enum Type {
        A8,
        RGB555,
        RGB565,
        RGBA8888;
    }

    /**
     * Leaves bitmap and rect null and serial zero until reallocate runs, so width, height and
     * recycle need a reallocate call first.
     */
    public ArDkBitmap() {
    }

    public ArDkBitmap(Bitmap b) {
        this.serial = ++instanceCount;
        this.bitmap = b;
        this.rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public final void reallocate(int w, int h, Type t) {
        this.serial = ++instanceCount;
        Bitmap.Config cfg;

        switch (t) {
            case A8: cfg = Bitmap.Config.ALPHA_8; break;
            case RGBA8888: cfg = Bitmap.Config.ARGB_8888; break;
            // RGB555 falls through to this branch as well, so RGB555 and RGB565 both get RGB_565.
            default: cfg = Bitmap.Config.RGB_565; break;
        }
        bitmap = Bitmap.createBitmap(w, h, cfg);
        rect = new Rect(0, 0, w, h);

    }
    public ArDkBitmap crop(int x, int y, int w, int h)
    {
        // if we get a valid implementation on a derived class, return it's result.
        return null;
    }

    public final int compareTo(Object o)
    {
        ArDkBitmap other = (ArDkBitmap)o;
        // A missing bitmap counts as zero bytes. For example, a 100x100 ARGB_8888 bitmap (40000
        // bytes) sorts after a 100x100 RGB_565 one (20000 bytes), and equal sizes fall back to the
        // serial comparison.
        int s1 = bitmap == null ? 0 : bitmap.getByteCount();
        int s2 = other.bitmap == null ? 0 : other.bitmap.getByteCount();
        if (s1 > s2)
            return 1;
        if (s1 < s2)
            return -1;
        if (serial > other.serial)
            return 1;
        if (serial < other.serial)
            return -1;
        return 0;
    }

    public final void recycle()
    {
        if (!bitmap.isRecycled())
            bitmap.recycle();
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final int getHeight() {
        return rect.bottom - rect.top;
    }

    public final Rect getRect() {
        return rect;
    }

    public final int getWidth() {
        return rect.right - rect.left;
    }

    protected Bitmap bitmap;
    protected Rect rect;
    public int serial;
    static public int instanceCount = 0;
}
