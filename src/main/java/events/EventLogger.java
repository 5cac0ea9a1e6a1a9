package events;

import analytics.AnalyticsLogger;

/** Event logging under the home screen's name; hands each event to {@link AnalyticsLogger}. */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() { return INSTANCE; }

    public void logEvent(String event, String className, String status) {
        AnalyticsLogger.logEvent(event, className, status);
    }
}
