/*
 * A single shared handler whose reading options are set by the nested Settings class. handleUri
 * chooses a path in this order: the caller's cache copy when useCache is on, then PathUtils unless
 * copyAlways is set. Failing those, it makes a fresh copy through fileCopier while the loading
 * dialog shows. The chosen path goes to listener.onFilePicked.
 */
package filehandler;

import android.net.Uri;

import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;
import com.dalvonex.docreadermainV2.utilities.pdfTools.PathUtils;

import java.io.File;

import dialogs.LoadingDialog;
import files.FileCopier;

/**
 * Turns a picked or received document Uri into a readable local path and hands it to the tool
 * screen (listener.onFilePicked). A Uri that has no readable path is copied into the cache first.
 */
public class FileHandler {
    private static FileHandler instance;
    /** The cache copy a caller already made (a file Uri string), used when the settings allow it. */
    public static String cacheFileUri;

    public Uri originalUri;
    public FileCopier fileCopier;
    public FilePreviewHandlingActivity listener;
    public LoadingDialog loadingDialog;
    boolean copyAlways;
    boolean fromApp;
    boolean useCache;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FileHandler getInstance() {
        if (instance == null) instance = new FileHandler();
        return instance;
    }

    /** Throws (unchecked) when the document cannot be read, e.g. when its grant is gone. */
    public void handleUri(Uri uri) {
        originalUri = uri;
        String path = null;
        if (useCache && cacheFileUri != null) path = Uri.parse(cacheFileUri).getPath();
        if (path == null && !copyAlways) path = PathUtils.getPath(listener, uri);
        // A path that exists but cannot be read also falls back to copying. For example, a cache
        // Uri whose file was deleted leads to a new copy.
        if (path == null || !new File(path).canRead()) {
            if (loadingDialog != null) loadingDialog.show();
            try {
                path = fileCopier.copy(uri);
            } finally {
                if (loadingDialog != null) loadingDialog.hide();
            }
        }
        listener.onFilePicked(path);
    }

    /** How the handler reads the next Uri. */
    public static class Settings {
        /**
         * Values are stored on the shared instance, so they apply to every later handleUri until
         * they are set again.
         */
        public void apply(boolean copyAlways, boolean fromApp, boolean useCache) {
            FileHandler handler = getInstance();
            handler.copyAlways = copyAlways;
            handler.fromApp = fromApp;
            handler.useCache = useCache;
        }
    }
}
