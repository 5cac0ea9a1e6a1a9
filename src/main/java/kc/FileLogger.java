/*
 * Writes a warning under the FileLogger tag that names the source and the rejected URI.
 */
package kc;

import android.net.Uri;
import android.util.Log;

public class FileLogger {
    public static void logUnsupportedFile(Uri uri, String source) {
        Log.w("FileLogger", source + ": unsupported file " + uri);
    }
}
