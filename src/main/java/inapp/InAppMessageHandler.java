/*
 * A handler with a public static instance field; a tapped message just passes the activity and
 * action URL to UrlOpener.open.
 */
package inapp;

import android.app.Activity;

import web.UrlOpener;

/** Acts on a tapped in-app message: opens the message's link. */
public class InAppMessageHandler {
    public static InAppMessageHandler instance;

    public void onMessageClicked(Activity activity, String actionUrl) {
        UrlOpener.open(activity, actionUrl);
    }
}
