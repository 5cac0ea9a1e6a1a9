/*
 * Static helpers over document Uris. getFileName reads the display name. getPath maps file Uris
 * and primary external-storage document Uris to paths before asking the provider's data column.
 * copyToCache streams the bytes into the cache under the display name.
 */
package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** What a document URI names: its display name, its file path, or a copy of its bytes. */
public class UriUtils {
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) return null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
            } catch (Exception ignored) {
            }
        }
        // Without a display name, the last path segment is used, with any directories stripped by
        // File.getName.
        return uri.getLastPathSegment() == null ? null : new File(uri.getLastPathSegment()).getName();
    }

    /** The file path behind a file URI or an external-storage document URI; otherwise the provider's data column. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && DocumentsContract.isDocumentUri(context, uri)) {
            // The document id is split at the first colon only, so colons inside the relative part
            // stay intact. For example, primary:Download/a.pdf gives the external storage
            // directory plus /Download/a.pdf.
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // Only the primary volume is mapped here; other volumes fall through to the
            // data-column query.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        return UriPathResolver.resolve(context, uri);
    }

    /** Copies the document into the app's cache and gives the copy's path (null when it cannot be read). */
    public static String copyToCache(Context context, Uri uri) {
        String name = getFileName(context, uri);
        // A missing name falls back to document, and an existing cache file with the same name is
        // overwritten.
        File out = new File(context.getCacheDir(), name == null ? "document" : name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            // The loop stops once read returns -1, with every chunk written as it arrives.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
