package logging;

import android.util.Log;

/** Logs non-fatal errors of the tool screens. */
public final class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.e("CrashLogger", String.valueOf(message));
    }
}
