/*
 * Registers broadcast receivers as exported through ContextCompat, which applies the flag where
 * the platform supports it.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** Receiver registration for API 33 and later, where the exported flag must be given. */
public final class ReceiverCompat {
    /**
     * The private constructor leaves only the static methods.
     */
    private ReceiverCompat() {
    }

    /** Exported: the broadcasts come from system services such as the download manager. */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Unregister the receiver later with the same context.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
}
