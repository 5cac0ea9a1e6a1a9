/*
 * Cannot be instantiated; makeToast forwards its arguments unchanged to ToastFactory.make and
 * returns the toast without showing it.
 */
package io;

import android.app.Activity;
import android.widget.Toast;

/** A long toast of a string resource; the same as ToastFactory. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeToast(int resId, Activity activity) {
        return ToastFactory.make(resId, activity);
    }
}
