/*
 * Reuses the shared file-open callback for the all-files screen without changing its behaviour.
 */
package cloud;

import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFilesActivity;

/** Opens a file from the all-files screen. */
public class AllFilesFileCallback extends helpers.DocsFileCallback {
    public AllFilesFileCallback(ViewAllFilesActivity activity) {
        super(activity);
    }
}
