package helper;

import android.app.Activity;

import com.dalvonex.docreadermain.app.ActivityFileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Opens a help PDF shipped in the app's assets: copies it into the cache and opens the copy. */
public class PdfHelper {
    public static void openPdf(Activity activity, String assetName) {
        File out = new File(activity.getCacheDir(), assetName);
        try (InputStream in = activity.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (Exception e) {
            crash.CrashReporter.getInstance().log(e.getMessage());
            return;
        }
        ActivityFileList.openFile(activity, out.getAbsolutePath(), assetName);
    }

    public static void openAsset(Activity activity, String assetName) {
        openPdf(activity, assetName);
    }
}
