/*
 * Ties helpers.FolderDocumentCallback to ViewAllFoldersActivity. It adds no behavior of its own
 * and only passes the activity on.
 */
package cloud;

import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFoldersActivity;

/** The folder menu on the all-folders screen. */
public class AllFoldersDocumentCallback extends helpers.FolderDocumentCallback {
    public AllFoldersDocumentCallback(ViewAllFoldersActivity activity) {
        super(activity);
    }
}
