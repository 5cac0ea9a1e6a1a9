/*
 * One eager instance that holds at most one waiting listener.
 */
package ui;

/** Tells whoever asked for a sign-in that it succeeded. */
public class LoginResultHandler {
    private static final LoginResultHandler INSTANCE = new LoginResultHandler();
    public Runnable listener;

    public static LoginResultHandler getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess() {
        Runnable l = listener;
        // Cleared before running, so it runs at most once and a listener set during the run
        // survives.
        listener = null;
        if (l != null) l.run();
    }
}
