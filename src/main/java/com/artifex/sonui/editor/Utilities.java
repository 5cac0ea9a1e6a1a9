/*
 * Static builders for the editor's dialogs, all using the sodk_editor alert style and all
 * non-cancellable, so a button or the caller must close them. The showMessage variants share one
 * private builder whose OK button dismisses the dialog and then runs an optional action.
 * yesNoMessage runs one of two actions, and displayPleaseWaitWithCancel returns the shown dialog
 * so the caller can dismiss it when the work ends. getOpenErrorDescription maps the engine's open
 * error codes to string resources.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Dialog helpers of the editor. */
public class Utilities
{
    public static void showMessage(Activity activity, String title, String message)
    {
        showMessage(activity, title, message, null);
    }

    /** The message; the activity finishes after OK. */
    public static void showMessageAndFinish(final Activity activity, String title, String message)
    {
        // finish runs only after OK is pressed, so the message can be read before the activity
        // closes.
        showMessage(activity, title, message, activity::finish);
    }

    private static void showMessage(Activity activity, String title, String message, final Runnable onOk)
    {
        new AlertDialog.Builder(activity, R.style.sodk_editor_alert_dialog_style)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.sodk_editor_ok, (dialog, which) -> {
                    dialog.dismiss();
                    // A null action means OK only closes the dialog.
                    if (onOk != null)
                        onOk.run();
                })
                .show();
    }

    public static void yesNoMessage(Activity activity, String title, String message, String yes, String no,
                                    final Runnable onYes, final Runnable onNo)
    {
        // Both actions must be non-null. The dialog closes through AlertDialog's usual handling of
        // its positive and negative buttons.
        new AlertDialog.Builder(activity, R.style.sodk_editor_alert_dialog_style)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> onNo.run())
                .show();
    }

    /** A shown please-wait dialog; with onCancel it has a Cancel button that runs it. */
    public static ProgressDialog displayPleaseWaitWithCancel(Context context, final Runnable onCancel)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.sodk_editor_please_wait));
        // The dialog can't be closed with back or an outside touch. Without onCancel, only the
        // caller dismissing the returned dialog removes it.
        dialog.setCancelable(false);
        if (onCancel != null)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.sodk_editor_cancel),
                    (d, which) -> onCancel.run());
        dialog.show();
        return dialog;
    }

    /** Text for the engine's open error codes: 1 unreadable, 2 damaged, 3 password protected. */
    public static String getOpenErrorDescription(Context context, int errorCode)
    {
        // For example, code 2 returns the damaged-document text.
        switch (errorCode) {
            case 1:
                return context.getString(R.string.sodk_editor_doc_unreadable);
            case 2:
                return context.getString(R.string.sodk_editor_doc_damaged);
            case 3:
                return context.getString(R.string.sodk_editor_password_protected);
            // Any other code, including 0 or a negative value, gets the generic open-error text.
            default:
                return context.getString(R.string.sodk_editor_error_opening_doc);
        }
    }
}
