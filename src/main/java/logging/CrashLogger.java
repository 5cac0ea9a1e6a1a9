/*
 * An eagerly created singleton with no state; each log call fetches CrashReporter's instance at
 * that moment and passes the message on unchanged.
 */
package logging;

import crash.CrashReporter;

/** Logs non-fatal errors of the tool screens; hands them to CrashReporter. */
public final class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        CrashReporter.getInstance().log(message);
    }
}
