/*
 * getName is the shared step. isSupported tests the extension of its result, and toLocalFile names
 * its cache copy after it. openUri chains toLocalFile into FileOpener, and when any step throws it
 * falls back to requestUriPermission. The picker's answer returns to the activity's
 * onActivityResult under URI_PERMISSION_REQUEST.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import data.FileRepository;
import files.FileOpener;

/**
 * Documents handed in as a Uri: whether the app reads them, a local copy to open, and the
 * request for access to a Uri the app may not read (answered under request code 55).
 */
public class PdfToolsUtils {
    public static final int URI_PERMISSION_REQUEST = 55;

    /** The file name behind the Uri (display name for content Uris). */
    public static String getName(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                // An empty cursor or a null display name falls through to the Uri's last path
                // segment.
                if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /** True for the document types the app lists (pdf, Word, Excel, PowerPoint, text, html). */
    public static boolean isSupported(Object loader, Uri uri) {
        if (uri == null) return false;
        Context context = com.dalvonex.docreadermain.app.DocReaderApplication.appContext;
        // Before appContext is set, only the last path segment is tried.
        String name = context != null ? getName(context, uri) : uri.getLastPathSegment();
        if (name == null) return false;
        int dot = name.lastIndexOf('.');
        // lastIndexOf takes the final dot and the slice keeps it, so "report.v2.PDF" gives ".pdf".
        // EXTENSIONS entries must be dot-prefixed lowercase to match, and a name with no dot is
        // unsupported.
        return dot >= 0 && FileRepository.EXTENSIONS.contains(name.substring(dot).toLowerCase());
    }

    /** A readable local file for the Uri: the file itself, or a copy in the cache. */
    public static File toLocalFile(Context context, Uri uri) throws Exception {
        // A Uri with no scheme is treated as a plain file path and used in place, with no copy.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        // getName() strips any directory part of the display name, so the copy lands directly in
        // the cache dir. A later copy with the same name overwrites it.
        File out = new File(context.getCacheDir(), new File(getName(context, uri)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        }
        return out;
    }

    public static void openUri(Uri uri, Activity activity) {
        try {
            // The cache copy or the original file is opened by absolute path under the "open_uri"
            // source tag.
            FileOpener.open(activity, toLocalFile(activity, uri).getAbsolutePath(), "open_uri");
        } catch (Exception e) {
            // Any failure, whether reading, copying or opening, leads to the picker, not just a
            // denied read.
            requestUriPermission(uri, activity);
        }
    }

    /** Asks the user to pick the document again through the system picker, which grants access. */
    public static void requestUriPermission(Uri uri, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (uri != null) intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        activity.startActivityForResult(intent, URI_PERMISSION_REQUEST);
    }
}
