/*
 * Formats an exception as "SimpleName: message" and sends it to the given CrashLogger.
 */
package helpers;

import logging.CrashLogger;

/** Hands a caught exception to the crash log. */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Exception e, CrashLogger logger) {
        // For example, an IOException with the message "closed" is logged as "IOException:
        // closed"; a null message shows as "null".
        logger.log(e.getClass().getSimpleName() + ": " + e.getMessage());
    }
}
