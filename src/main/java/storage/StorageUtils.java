package storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/** Free and total space of the internal shared storage and of a removable card. */
public class StorageUtils {
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static long getAvailableBytes() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalBytes() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getInternalAvailableBytes() { return getAvailableBytes(); }

    public static long getInternalTotalBytes() { return getTotalBytes(); }

    /** The removable card's root, or "0" when there is none. */
    public static String getSdCardPath() {
        File[] dirs = com.dalvonex.docreadermain.app.DocReaderApplication.appContext == null ? null
                : com.dalvonex.docreadermain.app.DocReaderApplication.appContext.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                    String path = dir.getPath();
                    int android = path.indexOf("/Android/");
                    return android > 0 ? path.substring(0, android) : path;
                }
            }
        }
        return "0";
    }

    public static long getSdCardAvailableBytes(String path) { return new StatFs(path).getAvailableBytes(); }

    public static long getSdCardTotalBytes(String path) { return new StatFs(path).getTotalBytes(); }
}
