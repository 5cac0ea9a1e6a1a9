/*
 * Completion callback for a push-token request. On failure it logs a warning with the exception
 * and stores nothing. On success the token is written through the application's static context,
 * and each new token overwrites the one stored before.
 */
package push;

import android.util.Log;

import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Keeps the push token the messaging service handed out (preferences "push", key "token"). */
public class TokenCompleteListener implements OnCompleteListener<String> {
    private final String tag;

    public TokenCompleteListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(tag, "fetching the push token failed", task.getException());
            return;
        }
        Log.d(tag, "push token = " + task.getResult());
        // Mode 0 is MODE_PRIVATE, and apply() writes to disk asynchronously.
        DocReaderApplication.appContext.getSharedPreferences("push", 0).edit().putString("token", task.getResult()).apply();
    }
}
