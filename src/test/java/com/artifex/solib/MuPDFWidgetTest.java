/*
 * Robolectric unit tests for bitmap ordering, the widget's editing state, field flags, image
 * building, and page-to-screen rect conversion. Each test builds its inputs directly, and files
 * are written under the app's files directory.
 */
package com.artifex.solib;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.PDFWidget;
import com.artifex.mupdf.fitz.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)

public class MuPDFWidgetTest
{
    @Test
    public void bitmapsOrderBySizeThenAge()
    {
        ArDkBitmap big = new ArDkBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ArDkBitmap small = new ArDkBitmap();
        small.reallocate(10, 10, ArDkBitmap.Type.A8);
        // A8 must map to ALPHA_8, one byte per pixel, so this 10×10 bitmap is 100 bytes against
        // 400 for the ARGB_8888 one and sorts first.
        assertEquals(Bitmap.Config.ALPHA_8, small.getBitmap().getConfig());
        assertTrue(small.compareTo(big) < 0);
        // Reallocating changes the config and the dimensions in place.
        small.reallocate(20, 5, ArDkBitmap.Type.RGB555);
        assertEquals(Bitmap.Config.RGB_565, small.getBitmap().getConfig());
        assertEquals(20, small.getWidth());
        assertEquals(5, small.getHeight());
        // same byte count: the later allocation sorts after
        ArDkBitmap twin = new ArDkBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertTrue(twin.compareTo(big) > 0);
        assertTrue(big.compareTo(twin) < 0);
        // A bitmap compared with itself gives 0.
        assertEquals(0, big.compareTo(big));
    }

    @Test
    public void widgetSnapshotKeepsEditingAndSwitchesIt()
    {
        PDFWidget widget = new PDFWidget();
        widget.setEditing(true);
        // The wrapper copies the widget's editing flag when it is built, and applyEditing writes
        // back to the underlying PDFWidget.
        MuPDFWidget w = new MuPDFWidget(new MuPDFDoc("form.pdf"), widget);
        assertTrue(w.editing);
        w.applyEditing(false);
        assertFalse(widget.isEditing());
    }

    @Test
    public void fieldFlagsAndImage() throws Exception
    {
        WidgetFieldData data = new WidgetFieldData();
        // No flag gives 0, readOnly and required give 3, and all six set fill the low six bits,
        // 0x3f.
        assertEquals(0, MuPDFWidget.computeFlags(data));
        data.readOnly = true;
        data.required = true;
        assertEquals(3, MuPDFWidget.computeFlags(data));
        data.noExport = data.flag08 = data.flag10 = data.flag20 = true;
        assertEquals(0x3f, MuPDFWidget.computeFlags(data));

        // No image path gives null, and a zero-length file gives null unless requiresImage is set;
        // a file with content gives an image without it.
        assertNull(MuPDFWidget.buildImage(data));
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.png");
        // Opening the stream and closing it at once leaves an empty file.
        new FileOutputStream(empty).close();
        data.imageData = empty.getPath();
        assertNull(MuPDFWidget.buildImage(data));
        data.requiresImage = true;
        assertNotNull(MuPDFWidget.buildImage(data));
        try (FileOutputStream out = new FileOutputStream(empty)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        data.requiresImage = false;
        assertNotNull(MuPDFWidget.buildImage(data));
    }

    @Test
    public void pageRectToScreenRect()
    {
        Rect r = new Rect();
        r.x0 = 10.4f;
        r.y0 = 3.5f;
        r.x1 = 20.6f;
        r.y1 = 7.2f;
        // The corners 10.4, 3.5, 20.6 and 7.2, with arguments 0.2 and -1, must come out as the
        // integer rect 11, 3, 21, 6.
        android.graphics.Rect s = MuPDFWidget.toScreenRect(r, 0.2f, -1f);
        assertEquals(new android.graphics.Rect(11, 3, 21, 6), s);
    }
}
