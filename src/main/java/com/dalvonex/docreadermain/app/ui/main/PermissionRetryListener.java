/*
 * Asks PermissionChecker for storage access with request code 0 when the tools screen's dialog is
 * confirmed.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.content.DialogInterface;

import permissions.PermissionChecker;

/** "Allow" in the tools screen's storage dialog: opens the access settings. */
public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    private final ToolsActivity activity;

    public PermissionRetryListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the button that was pressed are both ignored.
        PermissionChecker.requestPermission(activity, 0);
    }
}
