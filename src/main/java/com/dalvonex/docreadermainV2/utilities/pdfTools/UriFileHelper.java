/*
 * Forwards openUri to PdfToolsUtils for callers holding a FragmentActivity, passed on as a plain
 * Activity.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public class UriFileHelper {
    public static void openUri(Uri uri, FragmentActivity activity) {
        PdfToolsUtils.openUri(uri, activity);
    }
}
