/*
 * A Runnable that adds the given file to the recent files through FileRepository.
 */
package filetype;

import android.app.Activity;

import java.io.File;

import data.FileRepository;

/** Records a picked file in the recent files (run on the background executor). */
public class FileOpenTask implements Runnable {
    private final Activity activity;
    private final File file;

    public FileOpenTask(Activity activity, String fullPath, String fullPath2, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        // Nothing is recorded when there is no activity or the file is not an existing regular
        // file.
        if (activity != null && file.isFile()) FileRepository.addRecent(activity, file);
    }
}
