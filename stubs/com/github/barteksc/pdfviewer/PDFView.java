// Stand-in for the PDF viewer library (com.github.barteksc android-pdf-viewer with its native renderer, not
// served): opens the document it is given, reports its pages to the listeners and draws each page as a blank
// sheet with its number.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.github.barteksc.pdfviewer.source.UriSource;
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

    /** Use URI as the pdf source, for use with content providers. */
    public Configurator fromUri(Uri uri) {
        return new Configurator(new UriSource(uri));
    }

    /** The load settings, set through the library's builder methods. Swiping, annotations, spacing and page
     * errors have no part in this stand-in's blank pages, so those settings are taken and left unused. */
    public class Configurator {
        private final DocumentSource documentSource;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private int defaultPage = 0;
        private String password = null;
        private ScrollHandle scrollHandle = null;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    void load(Configurator config) {
        try {
            String text = new String(config.documentSource.read(getContext()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) throw new IOException("File not in PDF format or corrupted");
            if (text.contains("/Encrypt") && (config.password == null || config.password.isEmpty())) {
                throw new PdfPasswordException();
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
            pageCount = Math.max(pages, 1);
            currentPage = Math.max(0, Math.min(config.defaultPage, pageCount - 1));
            if (config.scrollHandle != null) config.scrollHandle.setupLayout(this);
            invalidate();
            if (config.onLoadCompleteListener != null) config.onLoadCompleteListener.loadComplete(pageCount);
            if (config.onPageChangeListener != null) config.onPageChangeListener.onPageChanged(currentPage, pageCount);
        } catch (Exception e) {
            pageCount = 0;
            if (config.onErrorListener != null) config.onErrorListener.onError(e);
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
