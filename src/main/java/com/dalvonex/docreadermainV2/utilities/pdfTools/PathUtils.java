/*
 * getPath maps a Uri to a path string without opening the file. File Uris give their path
 * directly, content Uris are queried for _data, and any other scheme yields null.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Resolves a file or content Uri to a file-system path. */
public final class PathUtils {
    private PathUtils() {
    }

    /** The path of a file Uri, the _data column of a content Uri, or null when neither is known. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return null;
        // An empty cursor, a null cursor or any exception from the provider all end in the final
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                // getColumnIndex returns -1 when the column is absent.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception ignored) {
            // Providers without a _data column
        }
        return null;
    }
}
