/*
 * Logs the failed read of the user document with its exception under the ContentActivity tag.
 */
package helpers;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Logs a failed read of the user document; uploads from the add menu stay off. */
public class DocsFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        Log.e("ContentActivity", "user document not read", e);
    }
}
