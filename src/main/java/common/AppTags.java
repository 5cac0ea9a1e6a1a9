/*
 * Log tag for file-related messages; LogTags holds the general tags.
 */
package common;

public class AppTags {
    public static final String TAG = "DocReaderFiles";
}
