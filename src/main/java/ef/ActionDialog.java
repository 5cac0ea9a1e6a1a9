/*
 * A Runnable posted as a follow-up on an activity. Any mode other than 1 finishes the activity at
 * once. Mode 1 shows a confirm dialog whose yes button calls finishAffinity.
 */
package ef;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.docreadermain.R;

/**
 * Follow-up of the back interstitial on the dashboard's Home tab: mode 1 asks whether to leave
 * the app and finishes the activity on yes.
 */
public class ActionDialog implements Runnable {
    private final Activity activity;
    private final int mode;

    public ActionDialog(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // It is skipped while the activity is already finishing, so no dialog is attached to a
        // closing window.
        if (activity.isFinishing()) return;
        if (mode != 1) {
            activity.finish();
            return;
        }
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity; no dismisses only the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.v2_exit_app_message)
                .setPositiveButton(R.string.v2_exit_yes, (d, w) -> activity.finishAffinity())
                .setNegativeButton(R.string.v2_exit_no, null)
                .show();
    }
}
