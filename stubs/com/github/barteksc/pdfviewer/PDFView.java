// Stand-in for the PDF viewer library (com.github.barteksc android-pdf-viewer with its native renderer, not
// served): opens the document it is given, reports its pages to the listeners and draws each page as a blank
// sheet with its number.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40f);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The load settings, under the library's minified field names. */
    public class Configurator {
        private final DocumentSource source;
        public t7.b_2 b;
        public t7.c_2 c;
        public t7.d_2 d;
        public t7.e_2 e;
        public int g;
        public boolean h;
        public String i;
        public ScrollHandle j;
        public int l;
        public boolean n;

        public Configurator(DocumentSource source) {
            this.source = source;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    void load(Configurator config) {
        try {
            String text = new String(config.source.read(getContext()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) throw new IOException("File not in PDF format or corrupted");
            if (text.contains("/Encrypt") && (config.i == null || config.i.isEmpty())) {
                throw new PdfPasswordException();
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
            pageCount = Math.max(pages, 1);
            currentPage = Math.max(0, Math.min(config.g, pageCount - 1));
            if (config.j != null) config.j.setupLayout(this);
            invalidate();
            if (config.b != null) config.b.loadComplete(pageCount);
            if (config.c != null) config.c.onPageChanged(currentPage, pageCount);
        } catch (Exception e) {
            pageCount = 0;
            if (config.d != null) config.d.onError(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) return;
        paint.setColor(Color.WHITE);
        canvas.drawRect(24, 24, getWidth() - 24, getHeight() - 24, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText((currentPage + 1) + " / " + pageCount, 48, 96, paint);
    }
}
