/*
 * Forwards every message, whether through log or logError, to the shared CrashReporter, so both
 * loggers end up in the same warning output.
 */
package crash;

/** Error log of the file screens (a log stand-in, like CrashReporter). */
public class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        CrashReporter.getInstance().log(message);
    }

    public void logError(String message) {
        log(message);
    }
}
