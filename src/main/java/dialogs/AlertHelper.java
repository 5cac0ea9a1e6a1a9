/*
 * Shows a titled message dialog and returns it. It returns null and shows nothing when the
 * activity is missing or already finishing. Any kind other than exactly "error", null included,
 * gets the Success title. With no action label, the dialog offers a plain OK button that only
 * dismisses.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** A message dialog ("success" or "error"), with an optional action button. */
public class AlertHelper {
    public static AlertDialog show(String message, String kind, Activity activity, String actionLabel,
                                   DialogInterface.OnClickListener action, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("error".equals(kind) ? "Error" : "Success")
                .setMessage(message)
                .setCancelable(cancelable);
        if (actionLabel != null) builder.setPositiveButton(actionLabel, action);
        else builder.setPositiveButton(android.R.string.ok, null);
        return builder.show();
    }
}
