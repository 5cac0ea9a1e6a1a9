package crash;

/** Error log of the file screens (a log stand-in, like CrashReporter). */
public class ChatRatingAction {
    private static final ChatRatingAction INSTANCE = new ChatRatingAction();

    public static ChatRatingAction getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        CrashReporter.getInstance().log(message);
    }

    public void logError(String message) {
        log(message);
    }
}
