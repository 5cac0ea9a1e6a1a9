/*
 * Colours the status bar from a colour resource.
 */
package utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar. */
public class SystemBarUtils {
    public static void setColor(Activity activity, Window window, int colorRes) {
        // The window draws the status bar background only with this flag, and without it
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
