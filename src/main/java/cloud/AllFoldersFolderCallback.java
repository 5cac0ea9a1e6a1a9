/*
 * Ties helpers.FolderCallback to ViewAllFoldersActivity. The superclass, which receives the
 * activity, does all the work.
 */
package cloud;

import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFoldersActivity;

/** Opens a folder from the all-folders screen. */
public class AllFoldersFolderCallback extends helpers.FolderCallback {
    public AllFoldersFolderCallback(ViewAllFoldersActivity activity) {
        super(activity);
    }
}
