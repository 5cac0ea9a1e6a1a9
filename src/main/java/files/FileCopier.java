/*
 * Copies a Uri's bytes into the activity's cache directory. The file is named from the provider's
 * display name, or else from the Uri's last path segment. Read failures are rethrown unchecked, so
 * callers such as FileHandler.handleUri need no throws clause, and its finally still runs.
 */
package files;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import filehandler.FileHandler;

/** Copies a document Uri into the app's cache, under the document's own name. */
public class FileCopier {
    private final Activity activity;
    public final FileHandler handler;
    public final FilePreviewHandlingActivity target;

    public FileCopier(Activity activity, FileHandler handler, FilePreviewHandlingActivity target) {
        this.activity = activity;
        this.handler = handler;
        this.target = target;
    }

    /** The path of the copy. Throws (unchecked) when the Uri cannot be read. */
    public String copy(Uri uri) {
        // A later copy with the same display name overwrites the earlier file in the cache.
        File out = new File(activity.getCacheDir(), displayName(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null. Turning that into an IOException sends it through
            // the same unchecked wrapper as other read failures.
            if (in == null) throw new IOException("no stream for " + uri);
            byte[] buffer = new byte[8192];
            // The loop copies in 8 KB chunks until read returns -1. A 20,000-byte file typically
            // takes writes of 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) os.write(buffer, 0, n);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.getAbsolutePath();
    }

    private String displayName(Uri uri) {
        String name = null;
        // Only content Uris are queried. A query that fails or finds no row falls through to the
        // last path segment.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            } catch (Exception ignored) {
                // Providers without a display name
            }
        }
        if (name == null) name = uri.getLastPathSegment();
        // getName keeps only the final segment, so a name such as a/b.pdf becomes b.pdf directly
        // in the cache directory. With no name at all, document.pdf is used.
        return name == null ? "document.pdf" : new File(name).getName();
    }
}
