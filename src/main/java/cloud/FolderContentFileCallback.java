/*
 * Ties helpers.DocsFileCallback to FolderContentActivity. The superclass, which receives the
 * activity, does all the work.
 */
package cloud;

import com.dalvonex.a1officecloudmodule.firebasetest.FolderContentActivity;

/** Opens a folder's file. */
public class FolderContentFileCallback extends helpers.DocsFileCallback {
    public FolderContentFileCallback(FolderContentActivity activity) {
        super(activity);
    }
}
