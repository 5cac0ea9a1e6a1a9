/*
 * Passes Firebase In-App Messaging clicks to the app's InAppMessageHandler, together with the
 * activity the listener was built with, so the handler can act on that screen.
 */
package push;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import inapp.InAppMessageHandler;

/** Hands a tapped in-app message's action to the handler. */
public class InAppClickListener implements FirebaseInAppMessagingClickListener {
    private final InAppMessageHandler handler;
    private final Activity activity;
    private final String tag;

    public InAppClickListener(InAppMessageHandler handler, Activity activity, String tag) {
        this.handler = handler;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void messageClicked(InAppMessage inAppMessage, Action action) {
        Log.d(tag, "in-app message clicked");
        // A tap with no action, or with an action that has no URL, is only logged; the handler is
        // called only with a non-null URL.
        if (action != null && action.getActionUrl() != null) handler.onMessageClicked(activity, action.getActionUrl());
    }
}
