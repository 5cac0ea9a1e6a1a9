/*
 * A process-wide singleton that passes each message to the shared CrashReporter instance as a log
 * line.
 */
package reporting;

import crash.CrashReporter;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        CrashReporter.getInstance().log(message);
    }
}
