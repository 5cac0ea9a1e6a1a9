/*
 * Static space queries built on StatFs. Internal figures come from the data partition, and card
 * figures come from the root that getSdCardPath finds.
 */
package storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.dalvonex.docreadermain.app.DocReaderApplication;

import java.io.File;

/** Free and total space of the internal storage and of a removable SD card ("0" = none). */
public class StorageUtils {
    public static String formatSize(long bytes) {
        Context context = DocReaderApplication.appContext;
        // Without an app context the size is given in whole mebibytes, rounded down: 5,500,000
        // bytes give "5 MB".
        if (context != null) return Formatter.formatShortFileSize(context, bytes);
        return bytes / (1024 * 1024) + " MB";
    }

    private static StatFs stat(String path) {
        return new StatFs(path);
    }

    public static long getInternalAvailableBytes() {
        return stat(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getInternalTotalBytes() {
        return stat(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * getAvailableBytes and getTotalBytes return only the internal figures.
     */
    public static long getAvailableBytes() {
        return getInternalAvailableBytes();
    }

    public static long getTotalBytes() {
        return getInternalTotalBytes();
    }

    /** The first removable storage's root, or "0" when there is none. */
    public static String getSdCardPath() {
        Context context = DocReaderApplication.appContext;
        if (context == null) return "0";
        // Entries can be null for storage that is not mounted, so they are skipped.
        File[] dirs = context.getExternalFilesDirs(null);
        for (File dir : dirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getAbsolutePath();
                int cut = path.indexOf("/Android/");
                // Keeps the part before "/Android/": "/storage/AB12-34CD/Android/data/x/files"
                // becomes "/storage/AB12-34CD". A path without that part is returned whole.
                return cut > 0 ? path.substring(0, cut) : path;
            }
        }
        return "0";
    }

    /**
     * Expects a real root from getSdCardPath, not "0"; StatFs throws on a path it cannot stat.
     */
    public static long getSdCardAvailableBytes(String path) {
        return stat(path).getAvailableBytes();
    }

    public static long getSdCardTotalBytes(String path) {
        return stat(path).getTotalBytes();
    }
}
