/*
 * Passes a message dialog request straight on to AlertHelper.show with the same arguments in the
 * same order.
 */
package helpers;

import android.app.Activity;
import android.content.DialogInterface;

import dialogs.AlertHelper;

/** The message dialog under the tools screen's name. */
public class DialogHelper {
    public static void showDialog(String message, String kind, Activity activity, String actionLabel,
                                  DialogInterface.OnClickListener action, boolean cancelable) {
        AlertHelper.show(message, kind, activity, actionLabel, action, cancelable);
    }
}
