/*
 * Gets a local file for a picked Uri from PdfToolsUtils and passes its absolute path to the
 * listener.
 */
package storage;

import android.app.Activity;
import android.net.Uri;

import com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils;

/** Turns a picked Uri (Drive, Dropbox, the document picker) into a local file for the listener. */
public class StorageAccessHelper {
    protected final Activity activity;
    protected final FileSelectionListener listener;

    public StorageAccessHelper(Activity activity, FileSelectionListener listener, Activity activity2) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Throws when the Uri cannot be read. */
    public void handleUri(int sdkInt, Uri uri) throws Exception {
        String path = PdfToolsUtils.toLocalFile(activity, uri).getAbsolutePath();
        // Every Uri is reported as a cloud file that is not a favourite. If the conversion throws,
        // the listener is never called.
        listener.onFileSelected(path, true, true, false);
    }
}
