/*
 * Static forwarders: file support and URI access requests go to PdfToolsUtils. shouldRefreshFiles
 * is whatever PermissionChecker reports for storage access.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.app.Activity;
import android.net.Uri;

import bh.ReaderListener;
import permissions.PermissionChecker;

public class PdfToolsHelper {
    public static boolean isSupportedFile(ReaderListener listener, Uri uri) {
        return PdfToolsUtils.isSupported(listener, uri);
    }

    public static void requestUriPermission(Uri uri, Activity activity) {
        PdfToolsUtils.requestUriPermission(uri, activity);
    }

    /** The file lists are worth reloading once storage can be read. */
    public static boolean shouldRefreshFiles(Activity activity) {
        return PermissionChecker.hasStorageAccess(activity);
    }
}
