package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;

import files.UriUtils;

/** Document URIs: is it a type the app reads, ask for access to it, open it. */
public class PdfToolsUtils {
    /** Request code of the access request; its result comes back to the caller's onActivityResult. */
    public static final int REQUEST_URI_PERMISSION = 55;

    public static boolean isSupported(Object loader, Uri uri) {
        if (uri == null) return false;
        String name = UriUtils.getFileName(DocReaderApplication.appContext, uri);
        return name != null && DocReaderApplication.typeOf(name) != null;
    }

    public static void requestUriPermission(Uri uri, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_URI_PERMISSION);
    }

    public static void openUri(Uri uri, Activity activity) {
        String path = UriUtils.getPath(activity, uri);
        if (path == null) path = UriUtils.copyToCache(activity, uri);
        ActivityFileList.openFile(activity, path, UriUtils.getFileName(activity, uri));
    }
}
