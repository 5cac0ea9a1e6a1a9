/*
 * Ties helpers.DocsDocumentCallback to FolderContentActivity. All behavior comes from the
 * superclass, which receives the activity.
 */
package cloud;

import com.dalvonex.a1officecloudmodule.firebasetest.FolderContentActivity;

/** The row menu of a folder's file. */
public class FolderContentDocumentCallback extends helpers.DocsDocumentCallback {
    public FolderContentDocumentCallback(FolderContentActivity activity) {
        super(activity);
    }
}
