/*
 * Lazily creates one non-cancellable progress dialog per helper and reuses it on later calls to
 * `show`. `show` does nothing once the activity is finishing. `hide` dismisses only a dialog that
 * exists and is on screen, so calling it before any show, or twice, does nothing.
 */
package dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

/** A blocking "loading" dialog shown while a file is being read. */
public class LoadingDialog {
    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity.isFinishing()) return;
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getString(com.dalvonex.docreadermain.R.string.loading));
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
