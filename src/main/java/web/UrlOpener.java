/*
 * Opens a URL in whatever activity handles ACTION_VIEW for it; empty input is ignored, and a URL
 * nothing can handle is only logged.
 */
package web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Opens a web address in the browser. */
public class UrlOpener {
    public static void open(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) return;
        try {
            // NEW_TASK lets a non-activity context start the activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.e("UrlOpener", "no browser for " + url);
        }
    }
}
