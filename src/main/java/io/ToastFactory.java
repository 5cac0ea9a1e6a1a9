/*
 * Returns a LENGTH_LONG toast for a string resource id without showing it; callers call show().
 */
package io;

import android.app.Activity;
import android.widget.Toast;

public class ToastFactory {
    public static Toast make(int resId, Activity activity) {
        return Toast.makeText(activity, resId, Toast.LENGTH_LONG);
    }
}
