/*
 * Shows a long toast, and does nothing at all when the activity is null.
 */
package messages;

import android.app.Activity;
import android.widget.Toast;

/** Short messages to the user. */
public class MessageUtils {
    public static void show(Activity activity, String message) {
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
