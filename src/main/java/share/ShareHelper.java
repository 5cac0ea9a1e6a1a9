/*
 * Starts the system share chooser for one PDF and grants the receiving app read access to it. A
 * file Uri, or a missing one, is turned into a content Uri from the path through the app's
 * FileProvider. The single instance holds no state.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Shares a document with another app through the share sheet. */
public final class ShareHelper {
    private static ShareHelper instance;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) instance = new ShareHelper();
        return instance;
    }

    /** A file Uri is shared through the app's FileProvider, a content Uri as it is. */
    public void shareFile(Activity activity, String name, String path, Uri uri) {
        Uri stream = uri;
        // A null uri needs a non-null path inside the provider's configured paths, or
        // getUriForFile throws.
        if (uri == null || "file".equals(uri.getScheme())) {
            stream = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, stream);
        send.putExtra(Intent.EXTRA_SUBJECT, name);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, name));
    }
}
