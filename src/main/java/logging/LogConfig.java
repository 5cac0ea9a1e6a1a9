/*
 * Holds one string constant for log calls; the private constructor prevents any instance.
 */
package logging;

/** The log tag of the document-source screens. */
public final class LogConfig {
    public static final String TAG = "DocReaderSource";

    private LogConfig() {
    }
}
