/*
 * Forwards every call unchanged to StorageUtils, so units, paths and the no-card result all come
 * from there. Nothing is computed or cached here.
 */
package memory;

import storage.StorageUtils;

/** Storage sizes under the source screen's names; StorageUtils does the work. */
public final class MemoryUtils {
    private MemoryUtils() {
    }

    public static String formatSize(long bytes) {
        return StorageUtils.formatSize(bytes);
    }

    public static long getAvailableInternalMemory() {
        return StorageUtils.getInternalAvailableBytes();
    }

    public static long getTotalInternalMemory() {
        return StorageUtils.getInternalTotalBytes();
    }

    /** "0" when there is no SD card. */
    public static String getSdCardPath() {
        return StorageUtils.getSdCardPath();
    }

    /**
     * Reads through StorageUtils' SD-card method for the given path, as getTotalMemory below does
     * for the total size.
     */
    public static long getAvailableMemory(String path) {
        return StorageUtils.getSdCardAvailableBytes(path);
    }

    public static long getTotalMemory(String path) {
        return StorageUtils.getSdCardTotalBytes(path);
    }
}
