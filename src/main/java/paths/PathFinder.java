/*
 * Checks the public Downloads folder, then Documents, for a regular file of exactly that name. It
 * returns the first absolute path found, or null, which is also the result for a null name.
 */
package paths;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Looks for a document of the given name where downloads and documents land. */
public class PathFinder {
    public static String findPathByName(Context context, Uri uri, String name) {
        if (name == null) return null;
        for (String dir : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
            File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
            // isFile passes over directories and missing entries, so a folder with the same name
            // does not match.
            if (file.isFile()) return file.getAbsolutePath();
        }
        return null;
    }
}
