/*
 * Defers starting a screen. It keeps the activity and intent, starts the intent when call runs,
 * and returns null as Callable<Void> requires.
 */
package base;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.Callable;

/** What runs once an interstitial is done: starts the screen the user asked for. */
public final class StartActivityCallback implements Callable<Void> {
    private final Activity activity;
    public final String tag;
    private final Intent intent;

    public StartActivityCallback(Activity activity, String tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override
    public Void call() {
        activity.startActivity(intent);
        return null;
    }
}
