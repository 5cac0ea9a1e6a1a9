package io;

import android.content.Context;
import android.widget.Toast;

/** Short message toasts. */
public class a_2 {
    public static Toast c(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
