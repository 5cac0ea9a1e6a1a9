/*
 * Callable that starts a stored intent from a stored DocumentActivity when it is called.
 */
package common;

import android.content.Intent;

import com.dalvonex.docreadermainV2.activity.DocumentActivity;

import java.util.concurrent.Callable;

/** Runs after the interstitial: starts the file intent. */
public class OpenFileAdCallback implements Callable<Void> {
    private final DocumentActivity activity;
    private final Intent intent;

    public OpenFileAdCallback(DocumentActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public Void call() {
        activity.startActivity(intent);
        // Void has no instance, so null is the only value call can return.
        return null;
    }
}
