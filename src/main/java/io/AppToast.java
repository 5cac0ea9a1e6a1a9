/*
 * Builds a long toast from a string resource id but does not show it; the caller must call show().
 */
package io;

import android.app.Activity;
import android.widget.Toast;

/** A toast from a string resource. */
public class AppToast {
    public static Toast make(int messageId, Activity activity) {
        return Toast.makeText(activity, messageId, Toast.LENGTH_LONG);
    }
}
