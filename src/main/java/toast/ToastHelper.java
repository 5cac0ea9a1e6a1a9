/*
 * Shows a short toast and does nothing when the activity is null.
 */
package toast;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Activity activity, String message) {
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
