/*
 * Keeps one shared reporter, reachable through getInstance or get, whose log and record both write
 * a warning tagged CrashReporter.
 */
package crash;

import android.util.Log;

/** The app's non-fatal error log: writes each message to the Android log as a warning. */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static CrashReporter get() {
        return INSTANCE;
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text null, so Log always gets a string.
        Log.w("CrashReporter", String.valueOf(message));
    }

    public void record(String message) {
        log(message);
    }
}
