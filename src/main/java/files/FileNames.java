/*
 * A static helper that returns the text after the last dot, keeping its case.
 */
package files;

/** File-name helpers. */
public final class FileNames {
    private FileNames() {
    }

    /** The extension without its dot ("report.PDF" gives "PDF"), or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // A trailing dot, as in "notes.", gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
