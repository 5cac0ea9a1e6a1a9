/*
 * Saves a downloaded attachment body into a folder under the app's private files directory.
 */
package download;

import android.content.Context;

import com.zoho.desk.conversation.util.ZDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class AttachmentFiles {

    /** Writes the body to filesDir/attachmentsFolder/fileName and returns the file. */
    static File save(Context context, String fileName, byte[] body) throws IOException {
        File dir = new File(context.getFilesDir(), ZDUtil.attachmentsFolder);
        // Throws only when the folder is missing and cannot be created; an existing folder is
        // reused.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Only the last path segment of fileName is kept, so "../x/a.txt" is written as a.txt
        // inside the folder.
        File file = new File(dir, new File(fileName).getName());
        // A file of the same name is overwritten, and the stream closes even if the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body);
        }
        return file;
    }
}
