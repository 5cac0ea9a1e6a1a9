/*
 * A single shared instance that passes each event, source and status unchanged to AnalyticsLogger.
 */
package events;

import analytics.AnalyticsLogger;

public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event, String source, String status) {
        AnalyticsLogger.getInstance().logEvent(event, source, status);
    }
}
