package crash;

/** Logs non-fatal errors; hands them to CrashReporter. */
public final class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        CrashReporter.getInstance().log(message);
    }
}
