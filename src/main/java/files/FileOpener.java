/*
 * Opens a local file path in the viewer activity named by VIEWER, after adding the file to the
 * recent files through FileRepository. A missing path shows a toast instead.
 */
package files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dalvonex.docreadermain.R;

import java.io.File;

import data.FileRepository;

/**
 * Opens a file (through the file-open entry) and records it in the recent files.
 */
public class FileOpener {
    /**
     * The file-open entry (a storage-access check, then the document SDK's viewer, or the image
     * preview for pictures), named so this class does not depend on it.
     */
    public static final String VIEWER = "com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity";

    public static void open(Activity activity, String path, String source) {
        if (activity == null || path == null) return;
        File file = new File(path);
        // isFile rejects directories as well as missing paths, so neither is recorded nor opened.
        if (!file.isFile()) {
            Toast.makeText(activity, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
        FileRepository.addRecent(activity, file);
        Intent intent = new Intent();
        // setClassName starts the viewer by its name within this app's package, so no class
        // reference is needed at compile time.
        intent.setClassName(activity, VIEWER);
        intent.setData(Uri.fromFile(file));
        // The path is sent twice, as the file data Uri and as the filePath extra. Flags mark the
        // open as coming from inside the app and going directly to the file.
        intent.putExtra("filePath", path);
        intent.putExtra("opened_from", source);
        intent.putExtra("from_app", true);
        intent.putExtra("open_directly", true);
        activity.startActivity(intent);
    }
}
