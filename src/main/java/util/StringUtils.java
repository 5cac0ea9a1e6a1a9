/*
 * Static helpers that pass an exception's message to a reporter or logger, and append a suffix to
 * a string.
 */
package util;

import crash.ErrorLogger;
import crash.CrashReporter;

/** Small string and error-logging helpers. */
public class StringUtils {
    public static void logError(Exception e, CrashReporter reporter) {
        // Only the message is passed; the stack trace is not.
        reporter.log(e.getMessage());
    }

    public static void logException(Throwable e, ErrorLogger reporter) {
        reporter.log(e.getMessage());
    }

    public static String addSuffix(String text, String suffix) {
        return text + suffix;
    }
}
