package crash;

import android.util.Log;

/** The app's error log (a crash-reporting service would get these); keeps nothing, logs each message. */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() { return INSTANCE; }

    public static CrashReporter get() { return INSTANCE; }

    public void log(String message) { Log.e("CrashReporter", String.valueOf(message)); }

    public void record(String message) { log(message); }
}
