/*
 * Sends the user to the system page for this app's storage access, and the result returns to the
 * fragment.
 */
package com.dalvonex.docreadermain.app.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** "Allow" in the home screen's storage dialog: opens the access settings; the result comes back as request 0. */
public final class PermissionSettingsAction implements DialogInterface.OnClickListener {
    private final DocsFragment fragment;

    public PermissionSettingsAction(DocsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI opens this app's own settings page instead of a list of apps.
        Uri app = Uri.parse("package:" + fragment.requireContext().getPackageName());
        // API 30 and later use the all-files access page, while older versions open the app
        // details page.
        fragment.startActivityForResult(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app), 0);
    }
}
