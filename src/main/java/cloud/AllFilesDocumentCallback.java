/*
 * Binds the shared document row menu to the all-files screen without changing its behaviour.
 */
package cloud;

import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFilesActivity;

/** The row menu on the all-files screen. */
public class AllFilesDocumentCallback extends helpers.DocsDocumentCallback {
    public AllFilesDocumentCallback(ViewAllFilesActivity activity) {
        super(activity);
    }
}
