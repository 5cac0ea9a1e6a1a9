/*
 * hasStoragePermission accepts either all-files access from StorageAccess or the granted write
 * permission. requestUriPermission opens the system picker filtered to PDFs and starting at the
 * unreadable Uri.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.core.content.ContextCompat;

import storage.StorageAccess;

/** Storage and document-access checks of the PDF tools. */
public final class PermissionUtils {
    /** The request code on which the document grant comes back. */
    public static final int REQUEST_URI_PERMISSION = 55;

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission(Activity activity) {
        return StorageAccess.hasManageStorageAccess(activity)
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user to pick (and so grant) the document again, starting at the Uri that could not be read. */
    public static void requestUriPermission(Uri uri, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only PDFs are offered here, while the picker in PdfToolsUtils accepts any type. Both
        // answer under code 55, so a result handler can't tell them apart by request code.
        intent.setType("application/pdf");
        if (uri != null) intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        // Asking for a persistable read grant lets the activity call takePersistableUriPermission
        // on the picked Uri and keep access later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_URI_PERMISSION);
    }
}
