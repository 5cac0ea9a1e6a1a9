/*
 * Holds a PDF form widget with a snapshot of its properties, read once in the constructor after
 * the document reports ready. Static helpers turn form-field data into a flag bitmask and an
 * image, and convert MuPDF rectangles into Android ones. applyEditing hands the widget change to
 * the document's worker and blocks the caller until that work finishes.
 */
package com.artifex.solib;

import android.graphics.Rect;

import com.artifex.mupdf.fitz.ColorSpace;
import com.artifex.mupdf.fitz.Image;
import com.artifex.mupdf.fitz.PDFWidget;
import com.artifex.mupdf.fitz.Pixmap;

public final class MuPDFWidget
{
    public final MuPDFDoc doc;
    public final PDFWidget widget;
    public long handle = -1;

    public boolean signed = false;
    public int fieldType = 0;
    public int textFormat = 0;
    public int fieldFlags = 0;
    public int maxLen = 0;
    public String value;
    public boolean editing = false;

    /**
     * ORs one bit for each option that is set. For example, readOnly and required give 1|2 = 3,
     * and flag20 with noExport gives 0x24.
     */
    public static int computeFlags(WidgetFieldData fieldData)
    {
        int flags = 0;
        if (fieldData.flag20) {
            flags |= 0x20;
        }
        if (fieldData.readOnly) {
            flags |= 1;
        }
        if (fieldData.required) {
            flags |= 2;
        }
        if (fieldData.noExport) {
            flags |= 4;
        }
        if (fieldData.flag10) {
            flags |= 0x10;
        }
        if (fieldData.flag08) {
            flags |= 8;
        }
        return flags;
    }

    public static Image buildImage(WidgetFieldData fieldData)
    {
        Image img = null;
        if (fieldData.imageData != null) {
            byte[] stream = BytesLoader.load(fieldData.imageData);
            // An empty stream produces no image here, so the fallback below decides the result.
            if (stream.length > 0) {
                img = new Image(stream);
            }
        }
        // fall back to an empty 1x1 image when one is required but none was given
        if (fieldData.requiresImage && img == null) {
            // Builds a 1x1 BGR pixmap with alpha and clears it before wrapping it, so a field with
            // requiresImage never gets null back.
            Pixmap pixmap = new Pixmap(ColorSpace.DeviceBGR, 0, 0, 1, 1, true);
            pixmap.clear();
            img = new Image(pixmap);
        }
        return img;
    }

    public MuPDFWidget(MuPDFDoc doc, PDFWidget widget)
    {
        doc.ensureReady();
        this.doc = doc;
        this.widget = widget;
        signed = widget.isSigned();
        fieldType = widget.getFieldType();
        textFormat = widget.getTextFormat();
        fieldFlags = widget.getFieldFlags();
        maxLen = widget.getMaxLen();
        editing = widget.isEditing();
        value = widget.getValue();
    }

    public static android.graphics.Rect toScreenRect(com.artifex.mupdf.fitz.Rect r, float dx, float dy) {
        // Offsets each edge and then rounds it; for example, x0 of 10.4 with dx of 0.3 becomes 11.
        return new android.graphics.Rect(Math.round(r.x0 + dx), Math.round(r.y0 + dy), Math.round(r.x1 + dx), Math.round(r.y1 + dy));
    }

    public interface Listener
    {
    }

    public android.graphics.Rect bounds = null;

    public final void applyEditing(final boolean state)
    {
        final CompletionLatch latch = new CompletionLatch();
        doc.worker.post(new DocumentTasks.Task() {
            @Override
            public void run() {
            }

            @Override
            public void work() {
                widget.setEditing(state);
                widget.update();
                // Runs only after setEditing and update have returned, and releases the await
                // below.
                latch.signal();
            }
        });
        // Blocks the calling thread until the worker's work method has signalled.
        latch.await();

    }
}
