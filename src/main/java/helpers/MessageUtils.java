package helpers;

import android.app.Activity;
import android.widget.Toast;

/** Short messages to the user. */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
