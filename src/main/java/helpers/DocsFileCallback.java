/*
 * Opens a file from its stored URL in an external viewer. The MIME type is guessed from the URL's
 * extension, and a missing viewer app is reported with a toast.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;

import files.FileModel;

/** Opens a tapped file from its stored copy in an app that views its type. */
public class DocsFileCallback implements DocsFirebaseAdapter.FileCallback {
    protected final Activity activity;

    public DocsFileCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFile(FileModel file) {
        // A file without a URL is ignored.
        if (file.url == null) return;
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An unknown extension makes getMimeTypeFromExtension return null, so the intent then
        // carries the URI with no type.
        intent.setDataAndType(Uri.parse(file.url), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open " + file.name, Toast.LENGTH_SHORT).show();
        }
    }
}
