/*
 * Holds the intent-extra keys shared by the tag screens and the file picker, plus a log tag.
 */
package base;

/** Extras between the tag screens and the file picker. */
public class Constants {
    public static final String TAG = "DocReader";
    public static final String KEY_FILTER = "filter";
    public static final String KEY_SELECTED_FILES = "selected_files";
}
