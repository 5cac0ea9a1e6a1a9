/*
 * Strips extensions from file names.
 */
package utils;

/** File-name helpers. */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The name without its extension ("report.pdf" gives "report"). */
    public static String getBaseName(String name) {
        int dot = name.lastIndexOf('.');
        // A name with no dot, or with a dot only at the start as in ".nomedia", is returned whole.
        return dot <= 0 ? name : name.substring(0, dot);
    }
}
