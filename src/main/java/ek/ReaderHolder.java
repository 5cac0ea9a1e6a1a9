/*
 * A single process-wide instance that holds the dashboard's listener, host activity and callbacks
 * as public fields. openFile turns a Uri into a local file with PdfToolsUtils and passes its
 * absolute path to the listener. The nested builder writes copyToCache on that shared instance.
 */
package ek;

import android.app.Activity;
import android.net.Uri;

import com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils;

import bh.ReaderListener;
import oj.ActivityCallbacks;

/** The dashboard's file-opening state: turns a Uri into a local file and hands it to the listener. */
public class ReaderHolder {
    private static final ReaderHolder INSTANCE = new ReaderHolder();

    public ReaderListener listener;
    public Activity hostActivity;
    public ActivityCallbacks callbacks;
    public boolean copyToCache = true;

    public static ReaderHolder get() {
        return INSTANCE;
    }

    public static class ReaderHolderBuilder {
        public ReaderHolderBuilder configure(boolean copyToCache, boolean b2, boolean b3) {
            INSTANCE.copyToCache = copyToCache;
            return this;
        }
    }

    /** Throws when the Uri cannot be read; callers then ask for access. */
    public void openFile(Uri uri) throws Exception {
        // hostActivity must be set before this call. With no listener, the path is still resolved
        // but nobody receives it.
        String path = PdfToolsUtils.toLocalFile(hostActivity, uri).getAbsolutePath();
        if (listener != null) listener.onFileResolved(path);
    }
}
