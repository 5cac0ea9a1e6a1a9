package reporting;

import android.util.Log;

/** Reports non-fatal errors to the log. */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        Log.e("ErrorReporter", String.valueOf(message));
    }
}
