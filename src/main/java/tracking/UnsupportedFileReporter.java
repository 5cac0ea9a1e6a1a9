/*
 * Logs one analytics event with the source and the Uri's text; a null Uri is logged as "null".
 */
package tracking;

import android.net.Uri;

import analytics.AnalyticsLogger;

/** Reports a document the app could not read. */
public class UnsupportedFileReporter {
    public static void report(Uri uri, String source) {
        AnalyticsLogger.logEvent("event_app_unsupported_file", source, String.valueOf(uri));
    }
}
