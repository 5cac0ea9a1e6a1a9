/*
 * Log tag constants: a general one and one for intents.
 */
package constants;

public class LogTags {
    public static final String TAG = "DocReader";
    public static final String intentTag = "DocReaderIntent";
}
