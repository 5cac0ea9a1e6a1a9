/*
 * Queries the Uri's MediaStore DATA column and returns the path it holds, or null.
 */
package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path a content provider gives for a URI in its data column, if any. */
public class UriPathResolver {
    public static String resolve(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // No row, a null column, or any query exception such as a provider without that column
            // all end with null.
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
        } catch (Exception ignored) {
        }
        return null;
    }
}
