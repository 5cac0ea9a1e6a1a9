/*
 * Opens PDFPreviewActivity for the PDF that PrintPdfActivity has picked, wrapped as a Callable so
 * the activity's view button can run it. It sends the path and two flags as extras and attaches a
 * FileProvider content URI for the same file. It then starts the preview with request code 5001
 * and always returns null.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools;

import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.Callable;

public final class PreviewLauncher implements Callable {

    public final PrintPdfActivity activity;

    public PreviewLauncher(PrintPdfActivity activity) {
        this.activity = activity;

    }

    @Override
    public final Object call() throws Exception {

        final PrintPdfActivity activity = this.activity;

                Intent intent = new Intent(activity, PDFPreviewActivity.class);
                // pickedPath must be non-null here: new File(null) below throws a
                // NullPointerException.
                intent.putExtra("filePath", activity.pickedPath);
                intent.putExtra("open_directly", true);
                intent.putExtra("from_app", true);
                // The authority is the package name plus ".provider". FileProvider.getUriForFile
                // throws IllegalArgumentException when no provider with that authority covers the
                // path. The exception leaves call() and is logged by the button listener in
                // initViews.
                intent.setData(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(activity.pickedPath)));

                activity.startActivityForResult(
                        intent, 5001);


        return null;
    }
}
