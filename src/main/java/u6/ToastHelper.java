package u6;

import android.app.Activity;
import android.widget.Toast;

/** A short message. */
public class ToastHelper {
    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
