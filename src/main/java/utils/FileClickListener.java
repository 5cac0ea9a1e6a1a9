/*
 * Callbacks with the tapped row's file, or with an action's URL and id.
 */
package utils;

import java.io.File;

/** Taps on the rows of a folder's file list. */
public interface FileClickListener {
    void onFileClick(File file);

    void onFileAction(String url, Long id);
}
