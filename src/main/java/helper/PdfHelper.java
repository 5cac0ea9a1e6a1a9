/*
 * Opens a PDF by path. A relative name is taken as an app asset: it is copied into the cache
 * directory and opened from there through FileOpener.
 */
package helper;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import files.FileOpener;

/** Opens a PDF, or one shipped in the app's assets (copied to the cache first). */
public class PdfHelper {
    /** A bare name (the tag screens' "managetags.pdf") is one of the app's assets. */
    public static void openPdf(Activity activity, String path) {
        // For example, "managetags.pdf" is not absolute, so it is copied to
        // <cacheDir>/managetags.pdf and opened again by that absolute path.
        if (!new File(path).isAbsolute()) {
            openAsset(activity, path);
            return;
        }
        FileOpener.open(activity, path, "pdf_helper");
    }

    public static void openAsset(Activity activity, String assetName) {
        File out = new File(activity.getCacheDir(), assetName);
        // FileOutputStream truncates the file, so each call rewrites the cached copy;
        // try-with-resources closes both streams even if the copy fails.
        try (InputStream in = activity.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        } catch (Exception e) {
            crash.CrashReporter.getInstance().log(e.getMessage());
            // After a failed copy nothing is opened; the only trace is the crash log entry.
            return;
        }
        // The absolute path returned here goes straight to FileOpener, so the two methods call
        // each other at most once.
        openPdf(activity, out.getAbsolutePath());
    }
}
